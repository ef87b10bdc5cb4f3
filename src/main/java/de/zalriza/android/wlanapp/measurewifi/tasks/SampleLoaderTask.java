package de.zalriza.android.wlanapp.measurewifi.tasks;

import android.os.AsyncTask;

import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSample;

import java.util.List;

/**
 * Background task that loads measurement samples from the local database.
 */
public class SampleLoaderTask extends AsyncTask<Void,Void,List<MeasuringSample>> {

  private Listener listener;
  private int limit;
  private long measurementId;

  
  
  
  /**
   * Creates a new background task to load measurement samples.
   *
   * @param listener Callback to receive the data when loading has finished.
   * @param measurementId ID of the measurement.
   * @param limit Limit for the maximum number of results.
   */
  public SampleLoaderTask(Listener listener, long measurementId, int limit) {
    this.listener = listener;
    this.measurementId = measurementId;
    this.limit = limit;
  }

  



  @Override
  protected List<MeasuringSample> doInBackground(Void... params) {
    // Runs on the background thread. The list it returns goes to onPostExecute on the main thread.
    return loadSamples(params);
  }


  /**
   * Retrieves data samples from the local database.
   *
   * @param params Not used.
   * @return List of data samples of a single measurement.
   */
  protected List<MeasuringSample> loadSamples(Void... params) {
    // Names the worker thread after the concrete class, so subclasses can be told apart in thread
    // dumps.
    Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
    
    return WlanDataAccess.getMeasurementSamples(measurementId, limit);
  }

  
  
  @Override
  protected void onPostExecute(List<MeasuringSample> samples) {
    deliverSamples(samples);
  }

  
  
  @Override
  protected void onCancelled() {
    // After a cancel, AsyncTask calls onCancelled instead of onPostExecute. Clearing the field
    // also drops this task's reference to the client.
    listener = null;
  }

  
  
  /**
   * Delivers results to the registered listener, if any.
   *
   * @param samples Samples to deliver to the client.
   */
  protected void deliverSamples(List<MeasuringSample> samples) {
    // Null once the task was cancelled, so samples are then dropped.
    if (listener != null) {
      listener.onSamplesLoaded(samples);
    }
  }

  



  /**
   * Provides a callback to deliver measurement samples as they have been loaded from the database.
   */
  public interface Listener {

    /**
     * Delivers measurement samples to the caller.
     *
     * @param samples Fetched measurement samples.
     */
    void onSamplesLoaded(List<MeasuringSample> samples);
  }
}
