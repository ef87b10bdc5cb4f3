/*
 * A Stack capped at a fixed number of elements. push and both add overloads first drop the bottom
 * element (index 0) when the size has reached the limit, and then insert. Only the limit is
 * written to a Parcel, so a stack rebuilt through CREATOR has the same limit but starts empty.
 */
package de.zalriza.android.wlanapp.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

public class LimitedStack<E> extends Stack<E> implements Parcelable
{
    private int mLimit;

    public LimitedStack(int pLimit)
    {
        mLimit = pLimit;
    }

    protected LimitedStack(Parcel in)
    {
        mLimit = in.readInt();
    }

    @Override
    public E push(E object)
    {
        evictIfFull();
        return super.push(object);
    }

    private void evictIfFull()
    {
        if (size() == mLimit)
        {
            remove(0);
        }
    }

    @Override
    public void add(int location, E object)
    {
        // Shifting the index keeps the new element between the same neighbours once index 0 is
        // removed. Example: with limit 3 holding a,b,c, add(2,x) inserts at 1 after a is dropped,
        // giving b,x,c.
        if (location > 0 && size() == mLimit)
        {
            location--;
        }
        evictIfFull();
        super.add(location, object);
    }

    @Override
    synchronized public boolean add(E object)
    {
        evictIfFull();
        return super.add(object);
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mLimit);
    }

    public static final Creator<LimitedStack> CREATOR = new Creator<LimitedStack>()
    {
        @Override
        public LimitedStack createFromParcel(Parcel in)
        {
            return new LimitedStack(in);
        }

        @Override
        public LimitedStack[] newArray(int size)
        {
            return new LimitedStack[size];
        }
    };
}
