// Stand-in for a Play services vision tracker (com.google.android.gms.vision.Tracker): follows one item
// across frames; MultiProcessor calls it.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
