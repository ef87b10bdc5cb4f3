/*
 * Calls the GetMaclist action through FritzBoxService and turns the NewMaclist value of the reply
 * into an array of single addresses.
 */
package de.zalriza.android.wlanapp.utils;

import java.io.IOException;

import de.zalriza.android.tr064.exceptions.Tr064Exception;

/**
 * Request the MAC list and split it into single addresses.
 */
public class MacListRequest extends FritzBoxService<String[]>
{
    public MacListRequest(int timeoutInMs)
    {
        super(timeoutInMs);
    }

    @Override
    public String getActionName()
    {
        return "GetMaclist";
    }

    public String[] buildEnvelope() throws Tr064Exception, IOException
    {
        String envelope = executeRequest(false);
        String macList = getValue("NewMaclist", envelope);
        // Entries are separated by '-', so a value "A-B" yields the two elements A and B.
        return macList.split("-");
    }

}
