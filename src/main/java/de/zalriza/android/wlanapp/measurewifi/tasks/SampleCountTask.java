package de.zalriza.android.wlanapp.measurewifi.tasks;

import android.os.AsyncTask;

import de.zalriza.android.wlanapp.database.WlanDataAccess;

/**
 * Background task that counts the samples of a measurement in the local database.
 */
public class SampleCountTask extends AsyncTask<Void,Void,Integer> {

  private Listener listener;
  private long measurementId;

  
  
  
  /**
   * Creates a new background task to count measurement samples.
   *
   * @param listener Callback to receive the count when loading has finished.
   * @param measurementId ID of the measurement.
   */
  public SampleCountTask(Listener listener, long measurementId) {
    this.listener = listener;
    this.measurementId = measurementId;
  }

  



  @Override
  protected Integer doInBackground(Void... params) {
    return loadCount(params);
  }


  /**
   * Counts the samples of the measurement in the local database.
   *
   * @param params Not used.
   * @return Number of samples.
   */
  protected Integer loadCount(Void... params) {
    // Names the worker thread after the concrete class, so subclasses can be told apart in thread
    // dumps.
    Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
    
    return WlanDataAccess.getMeasurementSampleCount(measurementId);
  }

  
  
  @Override
  protected void onPostExecute(Integer count) {
    deliverCount(count);
  }

  
  
  @Override
  protected void onCancelled() {
    // Drops the client reference; a cancelled task never reaches deliverCount.
    listener = null;
  }

  
  
  /**
   * Delivers the result to the registered listener, if any.
   *
   * @param count Sample count.
   */
  protected void deliverCount(Integer count) {
    if (listener != null) {
      // The Integer is unboxed into onSampleCountLoaded's int parameter, so the count must not be null here.
      listener.onSampleCountLoaded(count);
    }
  }

  



  /**
   * Provides a callback to deliver the sample count as it has been loaded from the database.
   */
  public interface Listener {

    /**
     * Delivers the sample count to the caller.
     *
     * @param count Sample count.
     */
    void onSampleCountLoaded(int count);
  }
}
