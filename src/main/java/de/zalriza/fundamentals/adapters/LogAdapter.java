/*
 * Lists log message strings in a RecyclerView. Each row is a data-bound log_list_entry layout, and
 * binding a row wraps its message in a new LogTitle that is handed to the row's binding.
 */
package de.zalriza.fundamentals.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.databinding.LogListEntryBinding;
import de.zalriza.fundamentals.logger.BindingViewHolder;
import de.zalriza.fundamentals.logger.LogTitle;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<BindingViewHolder<LogListEntryBinding>> {

    /**
     * The list is used by reference; getItemCount reads the row count from it on each call.
     */
    private List<String> messages;

    public LogAdapter(List<String> messages) {
        this.messages = messages;
    }

    @Override
    public BindingViewHolder<LogListEntryBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateLogEntry(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<LogListEntryBinding> logEntryBindingViewHolder, int position) {
        bindLogEntry(logEntryBindingViewHolder, position);
    }

    public BindingViewHolder<LogListEntryBinding> inflateLogEntry(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil returns the generated binding rather than a bare view,
        // and the holder keeps that binding for later binds.
        LogListEntryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                AppResources.LayoutResources.log_list_entry, parent, false);
        return new BindingViewHolder<LogListEntryBinding>(binding);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void bindLogEntry(BindingViewHolder<LogListEntryBinding> logEntryBindingViewHolder, int position) {
        // A fresh LogTitle per bind means a recycled row keeps nothing from the message it showed
        // before.
        LogTitle entry = new LogTitle();
        logEntryBindingViewHolder.getItem().setEntry(entry);
        entry.setTitle(messages.get(position));
    }
}
