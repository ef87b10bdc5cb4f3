package de.zalriza.fundamentals.timeline.filter;

import android.content.Context;

import de.zalriza.fundamentals.AppResources;
import de.zalriza.fundamentals.timeline.EventHub;
import de.zalriza.fundamentals.timeline.actions.AddContactEvent;
import de.zalriza.fundamentals.timeline.actions.CallContactEvent;
import de.zalriza.fundamentals.timeline.models.TelephonyTypeEntry;
import de.zalriza.fundamentals.util.StringUtils;

import kotlin.Metadata;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\b \u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B%\u0012\u0006\u0010\u0004\u001a\u00028\0\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0013\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0014\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0012\u0010\u0017\u001a\u0004\u0018\u00010\r2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\u0006\u0010\u0018\u001a\u00020\u0019J\u0010\u0010\u001a\u001a\u00020\u00192\u0006\u0010\t\u001a\u00020\nH\u0016J\u0006\u0010\u001b\u001a\u00020\u0019J\u0010\u0010\u001c\u001a\u00020\u00192\u0006\u0010\t\u001a\u00020\nH\u0002J\u0006\u0010\u001d\u001a\u00020\u0019J\u0006\u0010\u001e\u001a\u00020\u0019R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lde/zalriza/fundamentals/timeline/viewmodels/TelephonyEntryViewModel;",
        "T", "Lde/zalriza/fundamentals/timeline/models/TelephonyTypeEntry;",
        "Lde/zalriza/fundamentals/timeline/viewmodels/GenericEntryViewModel;", "model", "eventHub",
        "Lde/zalriza/fundamentals/timeline/EventHub;", "adapterPosition", "", "view", "Landroid/view/View;",
        "(Lde/zalriza/fundamentals/timeline/models/TelephonyTypeEntry;Lde/zalriza/fundamentals/timeline/EventHub;ILandroid/view/View;)V",
        "contactIcon", "Landroid/graphics/drawable/Drawable;", "getDescription", "", "context",
        "Landroid/content/Context;", "getHiddenText", "getHideEntryDialogMessage", "getHideEntryDialogTitle",
        "getRightHandIcon", "Lde/zalriza/fundamentals/timeline/viewmodels/TimelineEntryImage;", "loadContactIcon",
        "onAddContactClicked", "", "onBindingComplete", "onCallClicked", "onLongClicked", "onShowContactClicked",
        "onShowDetailsClicked", "library_release"})
public abstract class TelephonyEntryViewModel<T extends TelephonyTypeEntry> extends GenericEntryViewModel<T> {
	protected TelephonyEntryViewModel(T model, EventHub eventHub) {
		super(model, eventHub);
	}

	@Override
	public String getHiddenText(Context context) {
		String text = context.getString(AppResources.string.timeline_swipe_hint_hide_phonenumber, this.getModel().getOwnNumber());
		return text;
	}

	public final void onCallClicked() {
		this.getEventHub().emit(new CallContactEvent(this.getModel()));
	}

	public final void onAddContactClicked() {
		this.getEventHub().emit(new AddContactEvent(this.getModel()));
	}

	@Override
	public TimelineEntryImage getRightHandIcon(Context context) {
		TimelineEntryImage image = new TimelineEntryImage();
		if(StringUtils.isEmpty(this.getModel().getContactPhotoUri())) {
			image.setDrawableId(Integer.valueOf(AppResources.drawable.ic_account_circle_black_48dp));
		} else {
			image.setImageUri(this.getModel().getContactPhotoUri());
			image.setFromContact(true);
		}

		return image;
	}

	@Override
	public String getMessage(Context context) {
		return this.getModel().getContactName().length() == 0 ? this.getModel().getPhoneNumber() : this.getModel().getContactName();
	}
}
