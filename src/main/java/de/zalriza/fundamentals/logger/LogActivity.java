/*
 * Shows the app's log lines in a list. In onCreate, a LogViewModel is backed by a
 * LogEntryProvider, and this activity's listener is registered before the view model loads the log
 * lines from the intent extras. Loading sets a new adapter, and that change triggers the listener.
 * The action bar title and the up button come from the view model. The listener is removed again
 * in onDestroy.
 */
package de.zalriza.fundamentals.logger;

import android.app.ActionBar;
import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.BindingIds;
import de.zalriza.fundamentals.databinding.LogActivityBinding;

/**
 * An activity that displays the log results from this app. The results come from the Logger singleton and are
 * read from an internal on-device trail of log-files.
 */
public class LogActivity extends Activity {

    private static final String TAG = LogActivity.class.getSimpleName();

    /**
     * Reacts only to the adapter property and scrolls to the last item; with 10 lines,
     * lastPosition gives 9.
     */
    private Observable.OnPropertyChangedCallback listener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(final Observable observable, final int propertyId) {
            if (propertyId == BindingIds.adapter) {
                binding.list.getLayoutManager().scrollToPosition(viewModel.lastPosition());
            }
        }
    };

    private LogViewModel viewModel;
    private LogActivityBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        this.viewModel = new LogViewModel();
        viewModel.setProvider(new LogEntryProvider());
        viewModel.addOnPropertyChangedCallback(listener);

        binding = DataBindingUtil.setContentView(this, AppResources.LayoutResources.log_activity);
        binding.setViewModel(viewModel);
        binding.list.setHasFixedSize(true);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        // Must run after the binding and layout manager are set, because the adapter change it
        // fires makes the listener call getLayoutManager on the list.
        viewModel.loadFrom(getIntent().getExtras());

        updateTitle();

    }

    /**
     * Set the title associated with this feature and whether the home button is shown as up.
     */
    public void updateTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(viewModel.getTitleRes());
            actionBar.setDisplayHomeAsUpEnabled(viewModel.isHomeAsUp());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Tapping the up button closes this screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so the view model stops calling back into this destroyed activity.
        viewModel.removeOnPropertyChangedCallback(listener);
        super.onDestroy();
    }
}
