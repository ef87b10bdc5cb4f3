/*
 * Wraps another BaseViewModel and passes the send-log switch, the feedback text and the show-log
 * click straight through to it, while keeping six boolean view states of its own. Each of those
 * states lives in a BindableProperty that starts at false and carries a BindingIds id. Its
 * accessors hand the delegate the KProperty stored at the matching index of delegatedProperties,
 * so the array order and those indexes have to stay in step.
 */
package de.zalriza.fundamentals.feedback;

import de.zalriza.fundamentals.BindingIds;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class WithAppDataViewModel extends BaseViewModel {
    // property references handed to the delegates, in the order of the delegate fields below
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "supportDataSwitched", "getSupportDataSwitched()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "showAppData", "getShowAppData()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "showAppDataVisibility", "getShowAppDataVisibility()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "feedbackSummary", "getFeedbackSummary()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "sendExtDataVisibility", "getSendExtDataVisibility()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WithAppDataViewModel.class), "extDataSwitched", "getExtDataSwitched()Z"))};

    /**
     * The wrapped model that every overridden send-log and feedback method forwards to; nothing
     * checks it for null, so a null here fails on the first forwarded call.
     */
    private BaseViewModel viewModel;
    private BindableProperty supportDataSwitchedDelegate;
    private BindableProperty showAppDataDelegate;
    private BindableProperty showAppDataVisibilityDelegate;
    private BindableProperty feedbackSummaryDelegate;
    private BindableProperty sendExtDataVisibilityDelegate;
    private BindableProperty extDataSwitchedDelegate;

    public WithAppDataViewModel(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        // All six delegates start at false, so each getter returns false until the matching setter
        // has written a value.
        supportDataSwitchedDelegate = new BindableProperty(false, BindingIds.supportDataSwitched);
        showAppDataDelegate = new BindableProperty(false, BindingIds.showAppData);
        showAppDataVisibilityDelegate = new BindableProperty(false, BindingIds.showAppDataVisibility);
        feedbackSummaryDelegate = new BindableProperty(false, BindingIds.feedbackSummary);
        sendExtDataVisibilityDelegate = new BindableProperty(false, BindingIds.sendExtDataVisibility);
        extDataSwitchedDelegate = new BindableProperty(false, BindingIds.extDataSwitched);
    }

    @Override
    public boolean getSendLogSwitch() {
        // Reads come from the wrapped model and are not cached here, so they always show its
        // current state.
        return viewModel.getSendLogSwitch();
    }

    @Override
    public void setSendLogSwitch(boolean enabled) {
        viewModel.setSendLogSwitch(enabled);
    }

    @Override
    public String getFeedbackString() {
        return viewModel.getFeedbackString();
    }

    @Override
    public void setFeedbackString(String value) {
        viewModel.setFeedbackString(value);
    }

    @Override
    public void onClickShowLog() {
        viewModel.onClickShowLog();
    }

    /**
     * Clicks only ever write true; nothing in this class sets showAppData back to false.
     */
    public final void onClickShowAppData() {
        setShowAppData(true);
    }

    public final void onClickFeedbackSummary() {
        setFeedbackSummary(true);
    }

    public final void setSupportDataSwitched(boolean value) {
        // Index 0 is the supportDataSwitched reference; reordering the array means updating every
        // index used by these accessors.
        supportDataSwitchedDelegate.setValue(this, delegatedProperties[0], value);
    }

    public final void setShowAppData(boolean value) {
        showAppDataDelegate.setValue(this, delegatedProperties[1], value);
    }

    public final void setFeedbackSummary(boolean value) {
        feedbackSummaryDelegate.setValue(this, delegatedProperties[3], value);
    }

    public final void setExtDataSwitched(boolean value) {
        extDataSwitchedDelegate.setValue(this, delegatedProperties[5], value);
    }

    public final boolean getSupportDataSwitched() {
        // The delegate's value is cast to Boolean and then unboxed, so a stored null would throw a
        // NullPointerException here.
        return (Boolean) supportDataSwitchedDelegate.getValue(this, delegatedProperties[0]);
    }

    public final boolean getShowAppDataVisibility() {
        return (Boolean) showAppDataVisibilityDelegate.getValue(this, delegatedProperties[2]);
    }

    public final boolean getSendExtDataVisibility() {
        return (Boolean) sendExtDataVisibilityDelegate.getValue(this, delegatedProperties[4]);
    }

    public final boolean getExtDataSwitched() {
        return (Boolean) extDataSwitchedDelegate.getValue(this, delegatedProperties[5]);
    }
}
