/*
 * Creates OkHttp clients that share one timeout for connecting and reading and send the
 * ProviderConfig user agent. HTTP traffic can also be logged through the app's Logger.
 */
package de.zalriza.android.tr064.tls;

import de.zalriza.android.tr064.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    /**
     * The shortcut passes logging level NONE, so its null category is never used.
     */
    public static OkHttpClient createClient(int sessionTimeout) {
        return createClient(sessionTimeout, null, HttpLoggingInterceptor.Level.NONE);
    }

    public static OkHttpClient createClient(int sessionTimeout,
                                            Logger.LogCategory logCategory,
                                            HttpLoggingInterceptor.Level logLevel) {
        // Zero or negative values fall back to 4000 ms; for example, -1 gives connect and read
        // timeouts of 4000 ms each.
        sessionTimeout = sessionTimeout > 0 ? sessionTimeout : 4000;

        OkHttpClient.Builder builder= new OkHttpClient.Builder()
                .connectTimeout(sessionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(sessionTimeout, TimeUnit.MILLISECONDS);

        builder.addInterceptor(new UserAgentInterceptor(ProviderConfig.getInstance().toString()));

        // The logging interceptor is added last, after the user-agent interceptor, so the logged
        // requests already carry the User-Agent header.
        if(logLevel != HttpLoggingInterceptor.Level.NONE) {
            HttpLoggingInterceptor.Logger okHttpLogger = new LogBridge(logCategory);

            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(okHttpLogger);
            loggingInterceptor.setLevel(logLevel);

            builder.addInterceptor(loggingInterceptor);
        }

        return builder.build();
    }

    /**
     * Forwards each line produced by HttpLoggingInterceptor to Logger.debug under the given
     * category.
     */
    private static class LogBridge implements HttpLoggingInterceptor.Logger {

        private Logger.LogCategory logCategory;

        private LogBridge(Logger.LogCategory logCategory) {
            this.logCategory = logCategory;
        }

        @Override
        public void log(String message) {
            Logger.debug(logCategory, message);
        }
    }


}
