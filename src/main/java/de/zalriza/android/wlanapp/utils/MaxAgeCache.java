package de.zalriza.android.wlanapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A 'cache' that stores key/value pairs and removes each entry after a specified max age.
 * Using a MaxAgeCache with the maximum age <= 0 does not make any sense! Use HashMap instead. 
 * 
 * @param <K> key type
 * @param <V> value type
 * 
 */
public class MaxAgeCache<K, V>
{
  /**
   * Value plus its insertion time in epoch milliseconds.
   */
  private class Entry2<T>
  {
    public T value;
    public long timestamp;

    Entry2(T pValue)
    {
      value = pValue;
      timestamp = System.currentTimeMillis();
    }

  };

  private Map<K, Entry2<V>> entries = new HashMap<K, Entry2<V>>();
  private long maxAgeMillis = 0;

  public MaxAgeCache(long maxAgeMillis)
  {
    if (maxAgeMillis <= 0)
    {
      throw new IllegalArgumentException("Max age <= 0 does not make any sense. Use HashMap instead.");
    }

    this.maxAgeMillis = maxAgeMillis;
  }

  /**
   * Get the value for the key or null, if not stored. Removes the entry if it has exceeded its maximum age.
   * 
   * @return value stored for the key or null
   */
  public V get(K pKey)
  {
    // Expired entries are removed only here, lazily. Keys never read again stay in the map.
    Entry2<V> pEntry = entries.get(pKey);
    if (pEntry == null)
    {
      return null;
    }

    // remove old (too old) entries 
    if (maxAgeMillis > 0 && System.currentTimeMillis() > pEntry.timestamp + maxAgeMillis) 
    {
      entries.remove(pKey);
      return null;
    }

    return pEntry.value;
  }

  /**
   * Insert or overwrite the key/value pair and save the time of entry
   */
  public void put(K pKey, V pValue)
  {
    // Overwriting a key restarts its age.
    Entry2<V> pNewEntry = new Entry2<V>(pValue);
    entries.put(pKey, pNewEntry);
  }

}
