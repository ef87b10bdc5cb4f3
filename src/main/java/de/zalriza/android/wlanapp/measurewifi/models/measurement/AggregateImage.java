/*
 * Pairs a rendered Bitmap with the MeasurementAggregate it belongs to, so both travel as one
 * object; both fields are null until set.
 */
package de.zalriza.android.wlanapp.measurewifi.models.measurement;

import android.graphics.Bitmap;

public class AggregateImage {

  private Bitmap image;

  private MeasurementAggregate aggregate;

  public Bitmap getImage() {
    return image;
  }

  public void setImage(Bitmap image) {
    this.image = image;
  }

  public MeasurementAggregate getAggregate() {
    return aggregate;
  }

  public void setAggregate(MeasurementAggregate aggregate) {
    this.aggregate = aggregate;
  }
}
