package de.zalriza.android.wlanapp.measurewifi.tasks;

import android.os.AsyncTask;

import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.measurewifi.models.MeasuringSampleAggregate;

import java.util.List;

/**
 * Background task that loads aggregated measurement data from the local database.
 */
public class AggregateLoaderTask extends AsyncTask<Void,Void,List<MeasuringSampleAggregate>> {

  private Listener listener;
  private int page;
  private int pageSize;
  private long timestamp;

  /**
   * Creates a new background task to load aggregated measurement data.
   *
   * @param listener Callback to receive the data when loading has finished.
   * @param timestamp Timestamp of the measurement to be fetched.
   * @param page Current page to be fetched.
   * @param pageSize Size of the data page to be fetched.
   */
  public AggregateLoaderTask(Listener listener, long timestamp, int page, int pageSize) {
    this.listener = listener;
    this.timestamp = timestamp;
    this.page = page;
    this.pageSize = pageSize;
  }

  
  
  
  /**
   * Runs on the background thread. The list it returns goes to onPostExecute on the main thread.
   */
  @Override
  protected List<MeasuringSampleAggregate> doInBackground(Void... params) {
    return loadAggregates(params);
  }

  /**
   * Fetches aggregated samples from the database.
   *
   * @param params Not used.
   * @return Measurement data.
   */
  protected List<MeasuringSampleAggregate> loadAggregates(Void... params) {
    // Names the worker thread after the concrete class, so subclasses can be told apart in thread
    // dumps.
    Thread.currentThread().setName("AsyncTask: " + getClass().getSimpleName());
    return WlanDataAccess.getMeasurementAggregatesPaged(timestamp, page, pageSize);
  }

  
  
  
  @Override
  protected void onPostExecute(List<MeasuringSampleAggregate> aggregates) {
    deliverAggregates(aggregates);
  }




  @Override
  protected void onCancelled() {
    // After a cancel, AsyncTask calls onCancelled instead of onPostExecute. Clearing the field
    // also drops this task's reference to the client.
    listener = null;
  }
  


  /**
   * Delivers fetched data to the registered listener, if any.
   *
   * @param aggregates Fetched measurement data.
   */
  protected void deliverAggregates(List<MeasuringSampleAggregate> aggregates) {
    // Null once the task was cancelled, so nothing is delivered then.
    if (listener != null) {
      listener.onAggregatesLoaded(aggregates);
    }
  }
  

  



  /**
   * Provides a callback for aggregated measurement data as it has been loaded from the database.
   */
  public interface Listener {
    
    void onAggregatesLoaded(List<MeasuringSampleAggregate> aggregates);
  }
}
