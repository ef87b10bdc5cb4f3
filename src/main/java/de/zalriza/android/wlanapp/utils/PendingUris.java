/*
 * Collects Uris in one lazily created shared instance; getUris returns the backing list itself, so
 * callers that change it change the shared state, and clearUris empties it.
 */
package de.zalriza.android.wlanapp.utils;

import android.net.Uri;

import java.util.ArrayList;

public class PendingUris {
  private static PendingUris instance;

  private ArrayList<Uri> uris;

  public PendingUris() {
    this.uris = new ArrayList<>();
  }

  public static PendingUris getInstance() {
    if (instance == null) {
      instance = new PendingUris();
    }

    return instance;
  }

  public void addUri(Uri uri) {
    this.uris.add(uri);
  }

  public ArrayList<Uri> getUris() {
    return uris;
  }

  public void clearUris() {
    uris.clear();
  }

}
