/*
 * Callbacks the presenter uses to drive the finder UI: search results, a resolved box with its
 * auth state, and login completion.
 */
package de.zalriza.android.wlanapp.boxfinder;

import de.zalriza.android.tr064.Tr064Boxinfo;

import java.util.List;

interface BoxFinderView extends com.hannesdorfmann.mosby.mvp.MvpView {
  void onSearchFinished();

  void onBoxResolved(Tr064Boxinfo selectedBox, Boolean ssoSupported, boolean authFailed, boolean showError);

  void onBoxesFound(List<Tr064Boxinfo> foundBoxes);

  void onNoBoxFound();
}
