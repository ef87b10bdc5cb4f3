/*
 * Runs a pass that moves stored box credentials off the legacy cipher. migrateIfNeeded compares
 * the cipher name saved in PreferenceHelper with the name of CipherUtils' default type. On a
 * mismatch it loads every BoxInfo into the boxInfos field, and migrateCredentials then decrypts
 * each username and password with the legacy cipher and saves the box back. loadBoxInfos must run
 * before migrateCredentials, which throws otherwise. After the loop the default type's name is
 * recorded, so later calls do nothing until that default changes.
 */
package de.zalriza.android.wlanapp.utils;

import android.content.Context;

import de.zalriza.android.crypto.CipherUtils;
import de.zalriza.android.crypto.CipherUtils.CipherException;
import de.zalriza.android.crypto.CipherUtils.CipherType;
import de.zalriza.android.wlanapp.database.WlanDataAccess;
import de.zalriza.android.wlanapp.models.BoxInfo;
import de.zalriza.android.wlanapp.wifi.PreferenceHelper;
import de.zalriza.fundamentals.logger.Logger;
import de.zalriza.fundamentals.tracking2.TrackingHelper;

import java.util.List;

/** Migrate DB credentials from one CipherType to another */
public class CredentialsMigrator
{

    private static final String TAG = CredentialsMigrator.class.getSimpleName();

    private List<BoxInfo> boxInfos;

    /**
     * Lazy-holder singleton: INSTANCE is created the first time getInstance touches this nested
     * class, and JVM class initialization makes that happen once.
     */
    private static class InstanceHolder
    {
        private static final CredentialsMigrator INSTANCE = new CredentialsMigrator();
    }

    public static CredentialsMigrator getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /** Use getInstance */
    private CredentialsMigrator()
    {
        // empty
    }

    public void migrateIfNeeded(Context context)
    {
        String lastCipherType = PreferenceHelper.getCipherMigrationLevel();
        if (isOutdated(lastCipherType))
        {
            Logger.logDebug(TAG, "Credentials should be migrated!");
            loadBoxInfos();
            migrateCredentials(context);
        }
        else
        {
            Logger.logDebug(TAG, "Credentials use most recent encryption method.");
        }
    }

    private void migrateCredentials(Context context)
    {
        if (this.boxInfos == null)
        {
            throw new IllegalStateException("Please load BoxInfos before migration!");
        }

        CipherType cipherType = CipherUtils.getDefaultType();
        Logger.logDebug(TAG, "Start of credentials migration to " + cipherType.name() + '.');
        int failureCount = 0;
        for (BoxInfo boxInfo : this.boxInfos)
        {
            try
            {
                // A failure in either decryption or in the save goes to the catch block. The whole
                // entry is then deleted by its udn instead of being kept with unreadable
                // credentials, and the loop continues with the next box.
                boxInfo.username = decryptLegacy(context, boxInfo.username);
                boxInfo.password = decryptLegacy(context, boxInfo.password);
                WlanDataAccess.saveBoxInfo(boxInfo);
            }
            catch (Exception e)
            {
                Logger.logError(TAG, "Failed to decrypt credentials of a BoxInfo! Deleting these credentials...", e);
                WlanDataAccess.deleteBoxInfo(boxInfo.udn);
                failureCount++;
            }
        }

        if (failureCount == 0)
        {
            Logger.logDebug(TAG, "Credentials migrated successfully!");
            TrackingHelper.trackEvent("Migration", "Credentials erfolgreich neu verschlüsselt");
        }
        else
        {
            Logger.logDebug(TAG, "The credentials of " + failureCount + " box(es) couldn't be decrypted and were deleted.");
            TrackingHelper.trackEvent("Migration", "Credentials gelöscht", failureCount);
        }

        // Written whether or not boxes failed, so deleted entries are not tried again on the next
        // start.
        PreferenceHelper.setCipherMigrationLevel(cipherType.name());
    }

    private boolean isOutdated(String lastCipherType)
    {
        // A null level, meaning no migration has been recorded, counts as outdated. So does any
        // stored name that differs from the current default type's name.
        if (lastCipherType == null || !lastCipherType.equals(CipherUtils.getDefaultType().name()))
        {
            return true;
        }

        return false;
    }

    private void loadBoxInfos()
    {
        this.boxInfos = WlanDataAccess.getAllBoxInfos();
    }

    /**
     * Fixes the key alias and the LEGACY type, so callers pass only the ciphertext; decryption
     * failures surface as CipherException.
     */
    public String decryptLegacy(Context context, String input) throws CipherException
    {
        return CipherUtils.decrypt(context, "de.zalriza.android.wlanapp.cipher_wrapper_alis", input, CipherType.LEGACY);
    }

}
