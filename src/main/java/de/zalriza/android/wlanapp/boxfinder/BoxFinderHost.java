/*
 * Supplies what the box finder needs from its embedding component: stored credentials per box,
 * known and saved box ids for discovery, error text, feedback, and the final chosen box.
 */
package de.zalriza.android.wlanapp.boxfinder;

import de.zalriza.android.tr064.Tr064Boxinfo;

import java.util.List;

public interface BoxFinderHost {

  String getUsername(Tr064Boxinfo box);

  void saveCredentials(
      Tr064Boxinfo selectedBox, String username, String password, boolean savePassword);

  String getPassword(Tr064Boxinfo box);

  List<String> getBoxIds();

  void connectTo(Tr064Boxinfo selectedBox);

  String getErrorMessage();

  void forgetCredentials(Tr064Boxinfo selectedBox);

  void openFeedback();

  List<String> getSavedBoxIds();
}
