/*
 * Drives a multi-page flow that finds boxes on the local network, lets the user pick one and log
 * in to it. The presenter does discovery and login work and reports back through the BoxFinderView
 * callbacks. The fragment maps each callback to a view state, and that state's number is also the
 * ViewFlipper page index. Behaviour flags, login text and an optional preselected box come from
 * the arguments bundle. The host supplies stored credentials and receives the chosen box. An
 * optional connectivity receiver, registered in onCreate and removed in onDestroy, resets or
 * restarts discovery when the network goes down or comes back.
 */
package de.zalriza.android.wlanapp.boxfinder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rengwuxian.materialedittext.MaterialEditText;

import de.zalriza.android.tr064.Tr064Boxinfo;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.logger.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import mbanje.kurt.fabbutton.FabButton;

public class BoxFinderFragment extends com.hannesdorfmann.mosby.mvp.MvpFragment implements BoxFinderView {

  private static final String TAG = BoxFinderFragment.class.getName();

  /**
   * Turns on saving passwords, login and network handling. It sets no capabilities or timeout, so
   * the getters fall back to Tr064Capabilities.ALL and 4000.
   */
  public static BoxFinderFragment newInstance(String loginText) {
    BoxFinderFragment fragment = new BoxFinderFragment();
    Bundle args = new Bundle();
    args.putBoolean(ARGUMENT_ENABLE_SAVE_PASSWORD, true);
    args.putBoolean(ARGUMENT_ENABLE_LOGIN, true);
    args.putBoolean(ARGUMENT_HANDLE_NETWORK_CONNECTION, true);
    args.putString(ARGUMENT_LOGIN_TEXT, loginText);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Adds a preselected box, so onResume passes it to the presenter, which connects to it directly
   * instead of searching.
   */
  public static BoxFinderFragment newInstanceWithBox(String loginText, Tr064Boxinfo boxinfo) {
    BoxFinderFragment fragment = newInstance(loginText);
    fragment.getArguments().putParcelable(ARGUMENT_BOX_INFO, boxinfo);
    return fragment;
  }

  private static final String ARGUMENT_BOX_INFO = "box_info";
  private static final String ARGUMENT_REQUESTED_CAPABILITIES = "requested_capabilities";
  private static final String ARGUMENT_HTTP_TIMEOUT = "http_timeout";
  private static final String ARGUMENT_LOGIN_TEXT = "login_text";
  private static final String ARGUMENT_ENABLE_SAVE_PASSWORD = "enable_save_password";
  private static final String ARGUMENT_ENABLE_LOGIN = "enable_login";
  private static final String ARGUMENT_HANDLE_NETWORK_CONNECTION = "handle_network_connection";
  /**
   * Each value is passed straight to flipper.setDisplayedChild, so the layout's flipper children
   * must appear in this order: 0 uninitialized, 1 searching, 2 list, 3 selected/login, 4 no box
   * found.
   */
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_SEARCHING_BOXES = 1;
  private static final int STATE_LIST_BOXES = 2;
  private static final int STATE_SHOW_SELECTED = 3;
  private static final int STATE_NO_BOX_FOUND = 4;

  private ViewFlipper flipper;
  private FabButton fab;
  private View usernameContainer;
  private View passwordContainer;
  private View noPasswordWarningContainer;
  private View errorContainer;
  private BoxListAdapter boxAdapter;
  private MaterialEditText usernameField;
  private MaterialEditText passwordField;
  private CheckBox savePasswordBox;
  private TextView loginMessage;
  private TextView friendlyNameView;
  private BoxFinderHost host;
  private ConnectivityReceiver connectivityReceiver;
  private TextView failedMessage;
  /**
   * Current page. It starts at 0 (uninitialized), and the FAB click and navigateBack both branch
   * on it.
   */
  private int viewState;
  /**
   * Last known network state. ConnectivityReceiver compares it with each broadcast, so only a real
   * transition resets or restarts discovery.
   */
  private boolean connected;

  private boolean isSavePasswordEnabled() {
    return getBooleanArgument(ARGUMENT_ENABLE_SAVE_PASSWORD);
  }

  private boolean isNetworkHandlingEnabled() {
    return getBooleanArgument(ARGUMENT_HANDLE_NETWORK_CONNECTION);
  }

  private boolean isLoginEnabled() {
    return getBooleanArgument(ARGUMENT_ENABLE_LOGIN);
  }

  /**
   * Gives "" when there are no arguments, but null when there are arguments without the login-text
   * key.
   */
  private String getLoginText() {
    Bundle bundle = getArguments();
    return bundle != null ? bundle.getString(ARGUMENT_LOGIN_TEXT) : "";
  }

  private Tr064Boxinfo getBoxInfo() {
    Bundle bundle = getArguments();
    return bundle != null ? (Tr064Boxinfo) bundle.getParcelable(ARGUMENT_BOX_INFO) : null;
  }

  /**
   * The string is parsed only when the key is present. Otherwise all capabilities are requested.
   */
  private Tr064Capabilities getRequestedCapabilities() {
    Bundle arguments = getArguments();
    return arguments != null && arguments.containsKey(ARGUMENT_REQUESTED_CAPABILITIES)
        ? Tr064Capabilities.parse(arguments.getString(ARGUMENT_REQUESTED_CAPABILITIES))
        : Tr064Capabilities.ALL;
  }

  private int getHttpTimeout() {
    Bundle arguments = getArguments();
    return arguments != null ? arguments.getInt(ARGUMENT_HTTP_TIMEOUT, 4000) : 4000;
  }

  /**
   * A missing bundle or missing key counts as false, so a fragment made with the plain constructor
   * has login, password saving and network handling all off.
   */
  private boolean getBooleanArgument(String name) {
    Bundle arguments = getArguments();
    return arguments != null && arguments.getBoolean(name);
  }

  /**
   * A host set here is kept by onAttach. It must be set before createPresenter, because the
   * presenter keeps the reference it is given at construction.
   */
  public void setHost(BoxFinderHost host) {
    this.host = host;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerConnectivityReceiver(getContext());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume goes back to the searching page and restarts the presenter. With no preselected
    // box this means a fresh discovery, and with one it means a direct connect.
    resetToStart();
    ((BoxFinderPresenter) presenter).start(getContext(), getBoxInfo());
  }

  public void registerConnectivityReceiver(Context context) {
    if (isNetworkHandlingEnabled()) {
      // Seeding the flag with the current state keeps a CONNECTED broadcast that arrives while
      // already connected from restarting discovery.
      connected = isConnected(context);
      connectivityReceiver = new ConnectivityReceiver();
      context.registerReceiver(
          connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  /**
   * Guarded by the same argument flag as registration, so it only unregisters a receiver that
   * registerConnectivityReceiver created.
   */
  public void unregisterConnectivityReceiver(Context context) {
    if (isNetworkHandlingEnabled()) {
      context.unregisterReceiver(connectivityReceiver);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterConnectivityReceiver(getContext());
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_box_finder, container, false);
  }

  public BoxFinderPresenter createPresenter() {
    return new BoxFinderPresenter(host, getRequestedCapabilities(), getHttpTimeout());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    flipper = view.findViewById(R.id.box_finder_view_flipper);
    flipper.setInAnimation(getContext(), R.anim.slide_in_right);
    flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
    fab = view.findViewById(R.id.box_finder_fab_button);
    fab.setOnClickListener(createFabClickListener());
    ListView boxList = view.findViewById(R.id.box_finder_box_list);
    // The adapter starts empty and is filled by onBoxesFound.
    boxAdapter = new BoxListAdapter(getContext(), new ArrayList<>(), new ArrayList<>());
    boxList.setAdapter(boxAdapter);
    boxList.setOnItemClickListener(createItemClickListener());
    loginMessage = view.findViewById(R.id.box_finder_login_message);
    loginMessage.setText(getLoginText());
    failedMessage = view.findViewById(R.id.box_finder_failed_message_bottom);
    friendlyNameView = view.findViewById(R.id.text_box_finder_friendly_name);
    usernameContainer = view.findViewById(R.id.box_finder_login_username_container);
    passwordContainer = view.findViewById(R.id.box_finder_login_password_container);
    errorContainer = view.findViewById(R.id.box_finder_error_container);
    usernameField = view.findViewById(R.id.box_finder_login_username);
    passwordField = view.findViewById(R.id.box_finder_login_password);
    passwordField.setOnEditorActionListener(createEditorActionListener());
    noPasswordWarningContainer =
        view.findViewById(R.id.box_finder_login_no_password_warning_container);
    savePasswordBox = view.findViewById(R.id.box_finder_login_save_password_checkbox);
    // The checkbox stays checked even when it is hidden, so login then still passes true for
    // savePassword.
    savePasswordBox.setChecked(true);
    savePasswordBox.setVisibility(isSavePasswordEnabled() ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.box_finder_no_password_warning)
        .setOnClickListener(createBrowserClickListener());
    view.findViewById(R.id.box_finder_failed_retry_button)
        .setOnClickListener(createRetryClickListener());
    view.findViewById(R.id.box_finder_failed_feedback_button)
        .setOnClickListener(createFeedbackClickListener());
    view.findViewById(R.id.box_finder_login_feedback_container)
        .setOnClickListener(createFeedbackClickListener());
  }

  private View.OnClickListener createBrowserClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the selected box's web interface. Without a selection it only shows the "choose a
        // box" toast.
        final Tr064Boxinfo selectedBox = ((BoxFinderPresenter) presenter).getSelectedBox();
        if (selectedBox != null) {
          Intent browserIntent = new Intent();
          browserIntent.setAction(Intent.ACTION_VIEW);
          final URI uri = selectedBox.getUri();
          final String url = uri.getScheme() + "://" + uri.getHost();
          browserIntent.setData(Uri.parse(url));
          Activity activity = getActivity();
          if (activity != null) {
            try {
              activity.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
              Logger.logError(TAG, "Could not open browser! None installed?", e);
            }
          } else {
            Logger.logWarn(TAG, "Fragment not attached to activity!");
          }
        } else {
          Toast.makeText(getContext(), R.string.toast_message_choose_box, Toast.LENGTH_LONG).show();
        }
      }
    };
  }

  private TextView.OnEditorActionListener createEditorActionListener() {
    return new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME "done" action logs in. Other actions return false, so the system handles
        // them as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideKeyboard(getActivity());
          login(usernameField.getText().toString(), passwordField.getText().toString());
          handled = true;
        }
        return handled;
      }
    };
  }

  private void hideKeyboard(Activity activity) {
    if (activity != null) {
      InputMethodManager inputMethodManager =
          (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      // Hiding the keyboard needs the focused view's window token, so nothing happens while no
      // view has focus.
      if (inputMethodManager != null && activity.getCurrentFocus() != null) {
        inputMethodManager.hideSoftInputFromWindow(
            activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  private View.OnClickListener createFeedbackClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        host.openFeedback();
      }
    };
  }

  private View.OnClickListener createRetryClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        retryConnection();
      }
    };
  }

  /**
   * Passing null always starts a new discovery, even if the fragment was created with a
   * preselected box.
   */
  private void retryConnection() {
    showBackwardTransition();
    setViewState(STATE_SEARCHING_BOXES);
    ((BoxFinderPresenter) presenter).start(getContext(), null);
    hideFab();
  }

  private AdapterView.OnItemClickListener createItemClickListener() {
    return new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter tracks the highlighted row, and the presenter takes its selected box from
        // the adapter, so both stay in step.
        boxAdapter.setSelectedPosition(position);
        ((BoxFinderPresenter) presenter).setSelectedBox(boxAdapter.getSelectedBox());
      }
    };
  }

  private View.OnClickListener createFabClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The FAB only acts on the list page (connect) and the login page (log in). In every other
        // state a click does nothing.
        switch (viewState) {
          case STATE_LIST_BOXES:
            {
              connectToBox();
              break;
            }
          case STATE_SHOW_SELECTED:
            {
              login(usernameField.getText().toString(), passwordField.getText().toString());
              break;
            }
        }
      }
    };
  }

  private void connectToBox() {
    // The presenter's connect dereferences the selected box, so it must not be called without a
    // selection.
    if (((BoxFinderPresenter) presenter).getSelectedBox() != null) {
      setProgressVisible(true);
      ((BoxFinderPresenter) presenter).connect();
    } else {
      Toast.makeText(getContext(), R.string.toast_message_choose_box, Toast.LENGTH_LONG).show();
    }
  }

  private void login(String username, String password) {
    // The spinner is turned off later, by onSearchFinished after a successful login or by
    // onBoxResolved with showError after a failed one.
    setProgressVisible(true);
    ((BoxFinderPresenter) presenter).login(username, password, savePasswordBox.isChecked());
  }

  private void showForwardTransition() {
    flipper.setInAnimation(getContext(), R.anim.slide_in_right);
    flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
  }

  private void showBackwardTransition() {
    flipper.setInAnimation(getContext(), R.anim.slide_in_left);
    flipper.setOutAnimation(getContext(), R.anim.slide_out_right);
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    try {
      // Keeps a host already given through setHost. Otherwise the activity must implement
      // BoxFinderHost, or attaching fails with a descriptive ClassCastException.
      if (host == null) {
        this.host = (BoxFinderHost) context;
      }
    } catch (ClassCastException e) {
      throw new ClassCastException(
          context.toString() + " must implement " + BoxFinderHost.class.getSimpleName());
    }
  }

  public void setProgressVisible(boolean isVisible) {
    fab.b(isVisible);
  }

  public void resetToStart() {
    showForwardTransition();
    setViewState(STATE_SEARCHING_BOXES);
    hideFab();
  }

  @Override
  public void onBoxResolved(
      Tr064Boxinfo selectedBox, Boolean ssoSupported, boolean authFailed, boolean showError) {
    // With login disabled, the box goes to the host as soon as it is resolved, whatever the auth
    // result.
    if (isLoginEnabled()) {
      showBoxDetails(selectedBox, ssoSupported, authFailed, showError);
    } else {
      host.connectTo(selectedBox);
    }
  }

  private void showBoxDetails(
      Tr064Boxinfo selectedBox, Boolean ssoSupported, boolean authFailed, boolean showError) {
    String savedPassword = host.getPassword(selectedBox);
    String savedUsername = host.getUsername(selectedBox);
    // Stored credentials are complete if a password exists and, unless no username is needed, a username too
    boolean showSuccess =
        ssoSupported
            ? !StringUtils.isEmpty(savedPassword)
            : !StringUtils.isEmpty(savedUsername) && !StringUtils.isEmpty(savedPassword);
    // The page only switches to the login form when there is an error or the stored credentials
    // are incomplete. Otherwise the current page stays while the code below logs in automatically
    // or shows the no-password warning.
    if (showError || !showSuccess) {
      showForwardTransition();
      setViewState(STATE_SHOW_SELECTED);
      setProgressVisible(false);
      showFab();
      fab.a(R.drawable.ic_action_check, 0);
    }
    friendlyNameView.setText(
        selectedBox.getFriendlyName() != null
            ? selectedBox.getFriendlyName()
            : selectedBox.getModel());
    // authFailed means the box needs credentials. With SSO the username field is hidden because
    // only a password is asked for.
    if (authFailed) {
      usernameContainer.setVisibility(ssoSupported ? View.GONE : View.VISIBLE);
      // Example: not SSO, stored "admin"/"pw", no error, so the stored credentials are tried at
      // once. If that login fails, the presenter reports showError, and this branch then shows
      // "admin" with an empty password field.
      if (showSuccess && !showError) {
        login(savedUsername, savedPassword);
      } else {
        usernameField.setText(StringUtils.isEmpty(savedUsername) ? "" : savedUsername);
        passwordField.setText(
            !StringUtils.isEmpty(savedPassword) && !showError ? savedPassword : "");
      }
    } else {
      // When the box answered without authentication, no fields are shown. The no-password warning
      // and its message appear instead.
      usernameContainer.setVisibility(View.GONE);
    }
    passwordContainer.setVisibility(authFailed ? View.VISIBLE : View.GONE);
    noPasswordWarningContainer.setVisibility(authFailed ? View.GONE : View.VISIBLE);
    loginMessage.setText(
        authFailed ? getLoginText() : getString(R.string.box_finder_login_message_no_password));
    errorContainer.setVisibility(showError ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBoxesFound(List<Tr064Boxinfo> foundBoxes) {
    showForwardTransition();
    setViewState(STATE_LIST_BOXES);
    showFab();
    boxAdapter.setBoxes(foundBoxes);
  }

  @Override
  public void onNoBoxFound() {
    showFailedHint();
    showForwardTransition();
    setViewState(STATE_NO_BOX_FOUND);
    hideFab();
  }

  /**
   * A non-empty message from the host replaces the default "no box found" hint.
   */
  private void showFailedHint() {
    String message = host.getErrorMessage();
    if (StringUtils.isEmpty(message)) {
      failedMessage.setText(R.string.setup_screen_no_box_found_hint);
    } else {
      failedMessage.setText(message);
    }
  }

  /**
   * Called after a successful login, so only the FAB spinner needs stopping.
   */
  @Override
  public void onSearchFinished() {
    setProgressVisible(false);
  }

  /**
   * Slides the FAB 300 px down and sets it to GONE once the animation ends. An already hidden FAB
   * is left alone.
   */
  public void hideFab() {
    if (fab.getVisibility() == View.VISIBLE) {
      fab.animate()
          .translationY(300)
          .setListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  fab.setVisibility(View.GONE);
                }
              })
          .start();
    }
  }

  public void showFab() {
    // The listener is cleared before cancel, so a hide that is still running cannot reach its end
    // callback and set the FAB to GONE after it has been shown.
    fab.animate().setListener(null).cancel();
    if (fab.getVisibility() == View.GONE) {
      fab.setVisibility(View.VISIBLE);
      // A gone FAB is first placed at the same 300 px offset that hideFab uses, so it slides up
      // from there.
      fab.setTranslationY(300);
    }
    fab.animate().translationY(0).setListener(null).start();
  }

  /**
   * The flipper is only touched when the page actually changes.
   */
  private void setViewState(int state) {
    if (viewState != state) {
      viewState = state;
      flipper.setDisplayedChild(state);
    }
  }

  /**
   * While searching, with no box found, or uninitialized, back stops discovery. From the list or
   * login page it goes back to the searching page and starts a new discovery.
   */
  public void navigateBack() {
    switch (viewState) {
      case STATE_UNINITIALIZED:
      case STATE_SEARCHING_BOXES:
      case STATE_NO_BOX_FOUND:
        {
          ((BoxFinderPresenter) presenter).stopDiscovery();
          break;
        }
      case STATE_SHOW_SELECTED:
      case STATE_LIST_BOXES:
        {
          retryConnection();
          break;
        }
    }
  }

  public boolean isShowingLoginOrList() {
    return viewState == STATE_SHOW_SELECTED || viewState == STATE_LIST_BOXES;
  }

  /**
   * A network that is still connecting counts as connected. Without a connectivity service or an
   * active network the result is false.
   */
  public boolean isConnected(Context context) {
    boolean result = false;
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      result = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    return result;
  }

  /** Listens for network connection changes and restarts or resets the box discovery. */
  public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // Only the CONNECTED and DISCONNECTED detailed states act. Intermediate states leave the
        // flag and the UI as they are.
        switch (netInfo.getDetailedState()) {
          case CONNECTED:
            {
              onConnected(context);
              // The flag is updated after the handler runs, so onConnected and onDisconnected
              // still see the previous state.
              connected = true;
              break;
            }
          case DISCONNECTED:
            {
              onDisconnected();
              connected = false;
              break;
            }
        }
      }
    }

    /**
     * Acts only on a connected-to-disconnected transition. It clears the found boxes, stops
     * discovery and shows page 0.
     */
    private void onDisconnected() {
      if (connected) {
        ((BoxFinderPresenter) BoxFinderFragment.this.presenter).resetDiscovery();
        setViewState(STATE_UNINITIALIZED);
        hideFab();
      }
    }

    /**
     * Acts only on a disconnected-to-connected transition. Discovery restarts after the
     * presenter's 2000 ms delay while the searching page is shown.
     */
    private void onConnected(final Context context) {
      if (!connected) {
        ((BoxFinderPresenter) BoxFinderFragment.this.presenter).retryDiscoveryDelayed(context);
        showForwardTransition();
        setViewState(STATE_SEARCHING_BOXES);
        hideFab();
      }
    }
  }
}
