package de.zalriza.android.wlanapp.measurewifi.tasks;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import de.zalriza.android.tr064.util.Endpoints;
import de.zalriza.android.wlanapp.measurewifi.interfaces.MeasurementListener;
import de.zalriza.android.wlanapp.utils.StopWatch;
import de.zalriza.android.wlanapp.wifi.ComponentUtils;
import de.zalriza.fundamentals.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Asynchronous task that drives WiFi link speed measurements.
 *
 * Call setRunning to stop/start measurements.
 * Call setTargetIp to set the IP address of the target device.
 * Call cancel to end the task.
 */
public class WifiTrafficMeasureTask extends AsyncTask<Void,Void,Void> {
  private static final String logTag = WifiTrafficMeasureTask.class.getSimpleName();
  

  /** Random payload sent to the target device. */
  private final byte[] payload = new byte[MAX_PAYLOAD_SIZE];
  
  /** Pre-defined packet using {@link #payload} as content. */
  private DatagramPacket packet;
  
  /** UDP socket used to flood the target device. */
  private volatile DatagramSocket socket;
  
  /**
   * When set to false, additional messages are no longer sent and
   * any open socket is closed.
   */
  private volatile boolean running = true;

  /**
   * Set to true after results have been delivered to the listener;
   * no messages are sent until the waiting period has ended.
   */
  private boolean waiting;
  
  /**
   *  Timer used to measure traffic intervals.
   */
  private StopWatch stopWatch;
  
  /** System service used for accessing WiFi state. */
  final private WifiManager wifiManager;
  
  /**
   * CPU WakeLock that prevents the CPU from entering sleep state.
   */
  private PowerManager.WakeLock wakeLock;
  
  /**
   * WiFi lock that keeps the WiFi radio in high performance mode.
   */
  private WifiManager.WifiLock wifiLock;

  /** Client that needs to be notified if measurement data becomes available. */
  private MeasurementListener listener;
  
  /** Weak reference to a client that needs to be notified if measurement data becomes available. */
  private WeakReference<MeasurementListener> listenerRef;

  /** Current RSSI, either read from the system service or set by a client. */
  private volatile int rssi;

  /** Link speed reported by the system service. */
  private int linkSpeed;

  /** Determines whether the last RSSI passed in by a client shall be used. */
  private volatile boolean rssiOverride;

  /** Maximum reported bandwidth, estimated as two thirds of the link speed. */
  private long maxBandwidth;


  
  
  /**
   * Creates a new task to flood a target device with UDP messages for measuring traffic and link speed.
   *
   * @param targetIp Device to measure the data rate to.
   * @param context Context required by the task to acquire system services.
   * @param listener Measurement listener. Typically a UI component that displays the results.
   */
  public WifiTrafficMeasureTask(String targetIp, Context context, MeasurementListener listener) {
    // Builds the packet on the payload array. If the name cannot be resolved, packet stays null.
    setTargetIp(targetIp);
    stopWatch = new StopWatch();
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    // Must run before the first smoothing step, because maxBandwidth caps every reported rate.
    updateLinkSpeed();
    setListener(listener);
    waiting = false;
    new Random().nextBytes(payload);
    // If socket creation fails, socket stays null and the loop idles instead of sending.
    startSocket();
    // Both locks are held from here until onCancelled or onPostExecute releases them.
    acquireLocks(context);
  }




  private void updateLinkSpeed() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null) {
      linkSpeed = wifiInfo.getLinkSpeed();
      // Link speed is in Mbit/s and the cap is two thirds of it in whole numbers: 866 gives 577.
      // Without connection info both are 0, which caps every measured rate to 0.
      maxBandwidth = (linkSpeed * 2) / 3;
    } else {
      linkSpeed = 0;
      maxBandwidth = 0;
    }
  }



  private void setListener(MeasurementListener newListener) {
    // UI components are held only weakly, so a running task does not keep them alive; other
    // listeners are held strongly. A null listener leaves both fields unset.
    if (newListener != null) {
      if (ComponentUtils.isUiComponent(newListener)) {
        listenerRef = new WeakReference<>(newListener);
      } else {
        listener = newListener;
      }
    }
  }
  


  
  @Override
  protected Void doInBackground(Void... params) {
    return runMeasurement(params);
  }

  /**
   * Implements the actual measurement loop.
   *
   * This runs the UDP socket flood and measures traffic and link speed.
   *
   * @param params Not used.
   * @return No result.
   */
  protected Void runMeasurement(Void... params) {
    Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
    final long SHORT_INTERVAL = 250;
    final long LONG_INTERVAL = 1000;

    // Starts the first interval; every later interval is restarted by stopSending.
    stopWatch.start();
    Logger.logDebug(logTag, "Start measurement");

    // Traffic counters at the start of the current interval and the last measured rates.
    Pair<Long,Long> lastTrafficVolume = readTrafficCounters();
    // Holds the two previous raw rates for smoothBandwidth; both zero means there is no history
    // yet.
    long trafficRates[] = new long[2];

    // Packets sent in the current sending phase; used for the fallback volume.
    long packetCount = 0;
    while (!isCancelled()) {
      if (running) {
        // Idle while waiting or without a socket. The baseline counters are re-read just before
        // sending resumes, so traffic during the idle time is not counted.
        final DatagramSocket currentSocket = socket;
        if (waiting || currentSocket == null || packet == null) {
          // The stopwatch is not reset on a report. With a report at 250 ms, sending stays paused
          // until more than 1000 ms have passed since the interval start, so there is at most one
          // report per cycle.
          if (stopWatch.elapsedMillis() > LONG_INTERVAL) {
            lastTrafficVolume = readTrafficCounters();
            stopSending();
          }
        } else {
          try {
            currentSocket.send(packet);
            packetCount++;
            // The rate below always divides by 250 ms, even if this interval ran longer.
            if (stopWatch.elapsedMillis() >= SHORT_INTERVAL) {
              Pair<Long,Long> currentTrafficVolume = readTrafficCounters();
              long deltaIn = 0L;
              long deltaOut = 0L;
              // Clamped so that a counter which went down between reads gives 0 rather than a
              // negative volume.
              deltaIn = Math.max(0L, currentTrafficVolume.first - lastTrafficVolume.first);
              deltaOut = Math.max(0L, currentTrafficVolume.second - lastTrafficVolume.second);

              // Fall back to the amount of payload sent if the counters did not change.
              if (deltaIn <= 0) {
                // Example: 200 packets × 1460 bytes = 292,000 bytes.
                deltaIn = payload.length * packetCount;
              }

              // Refreshed before smoothing because the cap depends on the current link speed.
              updateLinkSpeed();
              long smoothedRate = smoothBandwidth(trafficRates, deltaIn);

              if (!rssiOverride) {
                // Only query RSSI information from WifiManager if no client
                // has overridden this value.
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                rssi = wifiInfo.getRssi();

                // Non-negative values are invalid, report them as -100 dBm.
                if (rssi >= 0) {
                  rssi = -100;
                }
              }
              // Sets waiting, which pauses sending for the rest of the cycle.
              notifyListener(smoothedRate, linkSpeed);
              packetCount = 0;
            }
          } catch (IOException e) {
            // A failed send is handled like a paused task: a zero report after 250 ms, then the
            // wait.
            handleSendFailure();
            Log.e(logTag, e.getMessage());
          }
        }
      } else {
        // While paused, reports 0 Mbit/s and -100 dBm once per cycle, so the client sees that
        // measuring has stopped.
        final boolean wasWaiting = waiting;
        handleSendFailure();
        if (wasWaiting && !waiting) {
          lastTrafficVolume = readTrafficCounters();
        }
      }
    }

    return null;
  }


  /**
   * Smooths available bandwidth values.
   *
   * This uses two values representing the bandwidth
   * before the current one was measured.
   *
   * @param trafficRates will be updated with the latest measured bandwidth.
   * @param delta amount of data transferred during the interval, in bytes.
   * @return Smoothed bandwidth value.
   */
  private long smoothBandwidth(long[] trafficRates, long delta) {
    final long conversionFactor = 1000 * 1000;
    // Converts bytes per 250 ms to Mbit/s: 3,125,000 × 8 × 1000 / 250 / 1,000,000 = 100. Integer
    // division truncates, so fewer than 31,250 bytes give 0.
    long measuredBandwidth = (delta * 8 * 1000) / SHORT_INTERVAL / conversionFactor;

    // Reported values must not exceed the calculated maximum bandwidth.
    if (measuredBandwidth > maxBandwidth) {
      measuredBandwidth = maxBandwidth;
    }

    long smoothedRate;
    // Both slots stay zero until a nonzero rate arrives, so zero results never start the
    // smoothing.
    if (trafficRates[0] == 0 && trafficRates[1] == 0) {
      // Skip smoothing for first measurements.
      smoothedRate = measuredBandwidth;
      trafficRates[0] = smoothedRate;
      trafficRates[1] = smoothedRate;
    } else {
      // Example: a history of 60, 60 and a new 90 give (60 + 60 + 90) / 3 = 70, and the history
      // becomes 60, 90. The raw value is stored, not the smoothed one.
      smoothedRate = (trafficRates[0] + trafficRates[1] + measuredBandwidth) / 3;
      trafficRates[0] = trafficRates[1];
      trafficRates[1] = measuredBandwidth;
    }

    return smoothedRate;
  }


  /**
   * Reads the transfer counters of the WiFi and Ethernet interfaces from the system.
   *
   * @return Pair of summed counters read from columns 10 and 11 of /proc/net/dev.
   *         If the counters cannot be read, the pair contains the values summed so far.
   */
  private Pair<Long,Long> readTrafficCounters() {
    final String sections = "\\s+";
    final String devices = "cat " + "/proc/net/dev";
    final String interfaceNames[] = { "wlan0", "eth0" };
    // These are indexes into the whitespace-split line, so they count the interface name token and
    // any empty leading token.
    final int byteIn = 10;
    final int byteOut = 11;

    Long deltaIn = 0L;
    Long deltaOut = 0L;
    BufferedReader buffer = null;
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(devices);
      buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String currentLine;
      while ((currentLine = buffer.readLine()) != null) {
        // Counters of all matching interfaces are summed. The break counts a line only once, even
        // if it contains both names.
        for (String nameFilter: interfaceNames) {
          if (currentLine.contains(nameFilter)) {
            String values[] = currentLine.split(sections);
            deltaIn += Long.valueOf(values[byteIn]);
            deltaOut += Long.valueOf(values[byteOut]);
            break;
          }
        }
      }
    } catch (IOException e) {
      // The partial total is still returned. If it is below the previous read, the caller's clamp
      // turns the delta into 0.
      Logger.logError("WifiMeasureTask", "Measure Wifi Traffic failed: " + e.getMessage(), e);
    } finally {
      if (buffer != null) {
        try {
          buffer.close();
        } catch (IOException ignored) { }
      }
      if (process != null) {
        process.destroy();
      }
    }
    
    return new Pair<Long,Long>(deltaIn, deltaOut);
  }
  
  
  
  /**
   * Called when UDP messages cannot or shall not be sent.
   * Reports an empty result or ends the waiting period, depending on the state.
   */
  private void handleSendFailure() {
    if (!waiting) {
      // Follows the same 250/1000 ms cycle as the send loop, giving at most one zero report per
      // cycle.
      if (stopWatch.elapsedMillis() > SHORT_INTERVAL) {
        rssi = -100;
        notifyListener(0, 0);
      }
    } else if (stopWatch.elapsedMillis() > LONG_INTERVAL) {
      stopSending();
    }
  }

  
  
  /**
   * Ends the waiting period: clears the waiting flag and restarts the timer.
   */
  private void stopSending() {
    waiting = false;
    // Restarting the stopwatch begins a new cycle.
    stopWatch.start();
  }
  
  
  
  /**
   * Notifies the registered listener about measurement results.
   *
   * @param bytesPerSecond Bandwidth as measured since the last notification.
   * @param linkSpeed Link speed to the target device.
   */
  private void notifyListener(long bytesPerSecond, int linkSpeed) {
    // Set before resolving the client, so sending pauses even when no client is registered.
    waiting = true;
    final MeasurementListener client = ComponentUtils.resolveReference(listenerRef, listener);
    if (client != null) {
      client.onMeasured(bytesPerSecond, rssi, linkSpeed);
    }
  }
  
  
  
  
  @Override
  protected void onCancelled() {
    // Only one of onCancelled and onPostExecute runs for a task, so both must close the socket and
    // release the locks.
    super.onCancelled();
    Logger.logDebug(logTag, "Measurement stopped by user" );
    closeSocket();
    releaseLocks();
  }


  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    Logger.logDebug(logTag, "Measurement stopped by other reason");
    closeSocket();
    releaseLocks();
  }


  /**
   * Acquires WiFi and CPU locks.
   *
   * @param context Context used to acquire system services.
   */
  private void acquireLocks(Context context) {
    final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // Without a PowerManager only the WiFi lock is taken; releaseLocks accepts a null wakeLock.
    if (powerManager != null) {
      wakeLock =  powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WifiMeasureTaskWakeLock");
      wakeLock.acquire();
    }
    wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WifiMeasureTaskWifiLock");
    wifiLock.acquire();
  }


  /**
   * Releases acquired Wifi and CPU locks.
   */
  private void releaseLocks() {
    // The isHeld checks make a repeated release a no-op.
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }

    if (wifiLock != null && wifiLock.isHeld()) {
      wifiLock.release();
    }
  }
  
  
  /**
   * Sets the target host address to flood with UDP packages.
   *
   * @param targetIp Destination IP that the measurement task should flood with UDP messages.
   */
  public void setTargetIp(String targetIp) {
    Logger.logDebug(logTag, "Measuring wifi with ip " + targetIp);
    try {
      InetAddress destination = InetAddress.getByName(targetIp);
      packet = new DatagramPacket(payload, payload.length, destination, Endpoints.port(DISCARD_PROTOCOL_PORT));
    } catch (UnknownHostException e) {
      // The previous packet is kept; on the first call it stays null.
      Logger.logError(logTag, "", e);
    }
  }


  /**
   * Enables or disables the measuring loop.
   *
   * Internally, this controls whether a UDP socket is available to flood the target device.
   *
   * @param running Determines whether the measurement task should run.
   */
  public void setRunning(boolean running) {
    // Only a change of state opens or closes the socket, so repeated calls do not recreate it.
    if(this.running != running) {
      this.running = running;
      if(!this.running) {
        closeSocket();
      } else {
        startSocket();
      }
    }
  }


  /**
   * Enables or disables manually setting the RSSI (Wifi signal strength).
   *
   * @param rssiOverride Whether the RSSI set via {@link #setRssi(int)} shall be used.
   */
  public void setRssiOverride(boolean rssiOverride) {
    this.rssiOverride = rssiOverride;
  }


  /**
   * Re-initializes the UDP socket.
   */
  public synchronized void restart() {
    // Replaces any open socket with a new one, whatever the running flag says.
    startSocket();
  }


  /**
   * Re-opens the UDP socket used to flood the target device.
   */
  private void startSocket(){
    // Closes the old socket first, so the task holds at most one.
    closeSocket();
    try {
      socket = new DatagramSocket();
      socket.setSendBufferSize(467200);
      Log.d(logTag, "Updated DatagramSocket");
    } catch (SocketException e) {
      Logger.logError(logTag,"DatagramSocket creation failed", e);
    }
  }


  /**
   * Closes the UDP socket used to flood the target device.
   */
  private void closeSocket(){
    if(socket != null) {
      socket.close();
      // With the field null the loop idles instead of sending.
      socket = null;
    }
  }


  /**
   * Sets the receiver signal strength.
   *
   * The task keeps the value set here while {@link #setRssiOverride(boolean)} has been set to true.
   *
   * @param rssi Signal strength in dBm
   */
  public void setRssi(int rssi) {
    // Only kept while rssiOverride is true; otherwise the next report overwrites it.
    this.rssi = rssi;
  }




  /**
   * Destination port used for WiFi measurements.
   *
   * This is the port of the Discard Protocol (RFC 863);
   * all traffic is silently discarded at the target's side.
   */
  private static final int DISCARD_PROTOCOL_PORT = 9;

  /**
   * Maximum number of payload bytes per UDP message.
   */
  private static final int MAX_PAYLOAD_SIZE = 1460;

  /** Period between traffic measurements. */
  private static final long SHORT_INTERVAL = 250;

  /** Length of the waiting period between measurements. */
  private static final long LONG_INTERVAL = 1000;
}
