package de.zalriza.android.tr064.soap;

import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.Logger.LogCategory;
import de.zalriza.android.tr064.Tr064Session;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.exceptions.SslException;
import de.zalriza.android.tr064.exceptions.Tr064ClientException;
import de.zalriza.android.tr064.exceptions.Tr064Exception;
import de.zalriza.android.tr064.model.StringSpec;
import de.zalriza.android.tr064.tls.HttpClient;
import de.zalriza.android.tr064.tls.HttpParams;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.XmlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Base for one TR-064 SOAP action. Subclasses supply action name, namespace, endpoint path and
 * optional arguments, then parse the string returned by execute() with the get* helpers.
 */
public abstract class SoapRequest<RESULT>
{
    // Logging
    private static final LogCategory logCategory = LogCategory.Soap;

    // SOAP request setup
    protected final Tr064Session config;

    /**
     * Constructor
     * @param soapConfigurationId The session configuration identifier. If there is no session registered with
     *   this identifier, an {@link IllegalArgumentException} exception is thrown.
     */
    public SoapRequest(final int soapConfigurationId)
    {
        // Configuration
        this.config = Tr064Session.getInstance(soapConfigurationId);
        // An unknown ID fails here, so every other method may use config without a null check.
        if (this.config == null)
        {
            throw new IllegalArgumentException("Argument soapConfigurationId: unknown ID");
        }

        // Safety checks
        final boolean isRemoteAccess = this.config.isStrict();
        final boolean isNoSslRequest = this.config.isNoSsl();
        // Strict sessions must not run over plain HTTP, so this combination is rejected when the
        // request is created rather than when it is sent.
        if (isRemoteAccess && isNoSslRequest)
        {
            throw new IllegalArgumentException("Argument soapConfigurationId: Remote connections without SSL not allowed!");
        }
    }

    /**
     * Returns the XML arguments placed inside the action element of the SOAP body. Default is the empty string
     * (no arguments). Be aware that this value may not be <code>null</code>.
     * @return the action arguments as XML string, the empty string "" by default
     */
    public String getArguments()
    {
        return "";
    }

    /**
     * Returns an exception message thrown in case of invalid response
     * @return the error message, which by default names the SOAP namespace
     */
    protected String getErrorMessage()
    {
        return "Invalid Response from " + getNamespace();
    }

    /**
     * Executes the SOAP request
     * @return the result of the execution
     * @throws IOException in case of network communication errors (including
     *   HTTP error codes or response entity errors)
     * @throws SoapException in case of SOAP faults from the server
     * @throws Tr064Exception in case of TR-064 connection specific errors
     */
    protected String execute()
        throws IOException, Tr064Exception
    {
        return executeRequest(true);
    }

    /**
     * Helper method used for negotiation, should not been used in subclasses.
     * @param useSsl <code>true</code> if the request should be sent via HTTPS
     * protocol, <code>false</code> otherwise (implies a HTTP protocol)
     * @return the result of the execution
     * @throws IOException in case of network communication errors (including
     *   HTTP error codes or response entity errors)
     * @throws SoapException in case of SOAP faults from the server
     * @throws Tr064Exception in case of TR-064 connection specific errors
     */
    @SuppressWarnings("null")
    protected String executeRequest(final boolean useSsl)
        throws IOException, Tr064Exception
    {
        // HTTP/SOAP protocol
        boolean useTls = false; // Do we actually use TLS?
        HttpEntity      entity = null;
        InputStream entityContent = null;
        StringBuilder    response = null;
        String          endpoint = null;
        String          soapBody = null;
        String        soapAction = null;

        try
        {
            // Check for TLS or not?
            useTls = useSsl && !config.isNoSsl();

            // Get settings from SOAP session/configuration
            final String  myHost = this.config.getHost();
            final int    myPort = this.config.getPort(useTls);
            // Ports below 1 or an empty host end up in the IOException handler. Endpoint is still
            // null there, so only the error line is logged.
            if ((myPort < 1) || StringUtils.isEmpty(myHost))
                throw new UnknownHostException();

            // <scheme>://<host>:<port>[/tr064]<path>
            endpoint = (((!useTls) ? "http://" : "https://") + myHost + ":"+ Integer.toString(myPort)
                            // Path prefix for remote connections
                            + (this.config.isStrict() ? "/tr064" : ""))
                            // Application specific path
                            + getEndpointPath();

            // Generate SOAP payload sent in request
            soapBody = this.buildEnvelope();

            // <namespace>#<action>
            soapAction = (this.getNamespace() + "#" + this.getActionName());

            // Prepare HTTP Request for SOAP call
            logMessage(endpoint, soapAction, soapBody, null);
            HttpPost httpPost = new HttpPost(endpoint);
            int timeout = config.getTimeout();
            // Zero or a negative timeout leaves the client's own timeout settings in place.
            if (timeout > 0) {
                httpPost.setConfig(HttpParams.createRequestConfig(timeout));
            }
            httpPost.setEntity(new StringEntity(soapBody, "utf-8"));
            httpPost.addHeader("SOAPACTION", soapAction);
            httpPost.addHeader("Content-Type", "text/xml; charset=\"utf-8\"");
            httpPost.addHeader("Accept", "text/xml");

            // Get the HttpClient for this session
            HttpClient client = config.getClient();

            // Execute method via HttpClient
            HttpResponse httpResp = client.getClient().execute(httpPost, client.getContext());
            entity = httpResp.getEntity();

            // Process FRITZ!Box responses
            // Check if SOAP fault supplied
            if ((httpResp.getStatusLine().getStatusCode() == 500)
               )
            {
                SoapException soapException = SoapException.parse2(httpResp.getEntity());
                if (soapException != null)
                {
                    logMessage(endpoint, soapAction, soapBody, httpResp.getStatusLine().toString() +
                        ", SOAP error " + soapException.getSoapErrorCode() + ": \"" + soapException.getMessage() + "\"");

                    // On SOAP error code 866 the stored token is cleared, so the next
                    // buildEnvelope sends no token header.
                    if (SoapException.hasSoapErrorCode(soapException, "866")) {
                        // Discard the session token
                        this.config.setToken(null);
                    }

                    // This is a normal SOAP error response
                    throw soapException;
                }
            }

            // Check HTTP error status codes
            if (httpResp.getStatusLine().getStatusCode()>= 300)
            {
                // This actually is a HTTP error code
                logMessage(endpoint, soapAction, soapBody, httpResp.getStatusLine().toString());

                throw new HttpResponseException(httpResp.getStatusLine().getStatusCode(), httpResp.getStatusLine().getReasonPhrase());
            }

            // Retrieve content
            if (entity == null)
            {
                throw new IOException("No HTTP entity");
            }

            // Response content stream
            entityContent = entity.getContent();

            // Read-in the content
            final BufferedReader br = new BufferedReader(new InputStreamReader(entityContent));
            // readLine drops line breaks, so the lines are joined without separators. This lets
            // the non-DOTALL patterns in getValue and checkFault match values that spanned several
            // lines.
            response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
            {
                response.append(line);

                // Logging
                Logger.debug(LogCategory.SoapMessage, "Resp: "+ this.maskSecrets(line));
            }
            final String result = response.toString();
            // A successful status with an empty body counts as a failure, so callers never parse
            // an empty string.
            if (StringUtils.isEmpty(result))
            {
                // No response content for SOAP request
                logMessage(endpoint, soapAction, soapBody, "Response without SOAP body! " +
                    httpResp.getStatusLine().toString());

                throw new Tr064Exception("Response without SOAP body from FRITZ!Box");
            }

            return result;
        }
        catch (ClientProtocolException e)
        {
            logFailure(endpoint, soapAction, soapBody, e);
            throw new Tr064Exception("Invalid Response from FRITZ!Box", e);
        }
        catch (final SSLException e)
        {
            // SSLException is a subclass of IOException and must be caught first, or it would be
            // rethrown unwrapped.
            logFailure(endpoint, soapAction, soapBody, e);
            throw new SslException(e);
        }
        catch (final IOException e)
        {
            logFailure(endpoint, soapAction, soapBody, e);
            // Other IOExceptions that SslException recognises as TLS problems are wrapped the same
            // way.
            if (SslException.isSslError(e))
                throw new SslException(e);
            throw e;
        }
        finally
        {
            // Ensure cleanup of the connection for this resource
            if (entityContent != null)
            {
                // A failed close is ignored so that it cannot replace the result or the exception
                // already on its way.
                try
                {
                    entityContent.close();
                }
                catch (IOException e) { // nothing to do
                }
            }
            else if (entity != null)
            {
                // If reading never began, for example on any error status, the same call used to
                // obtain entityContent is made here just to close it, so error paths also release
                // the connection.
                try
                {
                    entity.getContent().close();
                }
                catch (IOException | UnsupportedOperationException e) {}
            }
        }
    }

    private void logFailure(final String endpoint, final String action, final String soapMessage, final Exception e)
    {
        logMessage(endpoint, action, soapMessage, e.getClass().getSimpleName() + ": " + e.getMessage());
    }

    /**
     * Request lines are logged only if endpoint, action and body are all set. On success they go
     * out at debug level. On error they are repeated at warn level only when the SoapMessage
     * category is disabled, because otherwise the earlier debug call has already logged them.
     */
    private void logMessage(final String endpoint, String action, String soapMessage, final String error)
    {
        final boolean isError = !StringUtils.isEmpty(error);

        // All logging is to warning level if no request logging enabled
        if (!StringUtils.isEmpty(endpoint) && !StringUtils.isEmpty(action) && !StringUtils.isEmpty(soapMessage))
        {
            if (!isError)
            {
                Logger.debug(LogCategory.SoapMessage, "Endpoint: " + endpoint);
                Logger.debug(LogCategory.SoapMessage, "Action: " + action);
                Logger.debug(LogCategory.SoapMessage, "Req: " + this.maskSecrets(soapMessage));
            }
            else if (!Logger.isEnabled(LogCategory.SoapMessage))
            {
                Logger.warn(LogCategory.SoapMessage, "Endpoint: " + endpoint);
                Logger.warn(LogCategory.SoapMessage, "Action: " + action);
                Logger.warn(LogCategory.SoapMessage, "Req: " + this.maskSecrets(soapMessage));
            }
        }

        if (isError)
            Logger.warn(LogCategory.SoapMessage, error);
    }

    /**
     * Builds the SOAP XML envelope for the request
     * @return the generated SOAP envelope as XML string
     */
    private String buildEnvelope()
    {
        StringBuilder soapRequest = new StringBuilder()
            .append("<?xml version=\"1.0\"?>")
            .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
            .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
            ;

        // A token is sent only when one is stored. It is XML-escaped here, which is why
        // maskSecrets looks for the escaped form.
        String token = this.config.getToken();
        if (!StringUtils.isEmpty(token))
        {
            soapRequest
                .append("<s:Header>")
                .append("<avm:token xmlns:avm=\"zalriza.de\" s:mustUnderstand=\"1\">")
                .append(XmlUtils.escape(token))
                .append("</avm:token>")
                .append("</s:Header>")
                ;
        }

        String actionName = this.getActionName();

        // Action name, namespace and arguments are inserted as they are, so subclasses must escape
        // argument text themselves, for example with XmlBuilder.escapedElement.
        soapRequest
            .append("<s:Body><u:")
            .append(actionName)
            .append(" xmlns:u=\"")
            .append(this.getNamespace())
            .append("\">")
            .append(this.getArguments())
            .append("</u:")
            .append(actionName)
            .append("></s:Body></s:Envelope>");

        return soapRequest.toString();
    }

    /**
     * Returns the XML tags whose content is masked in logging text output. Default is the empty array with no masked
     * tags. Override this to keep specific secrets out of diagnostic log output.
     */
    protected String[] getSecretElements()
    {
        // Configurable for example to prevent any secrets written to diagnostic log files
        return new String[] {};
    }

    /**
     * Masks all secrets in a request/response for logging text output
     * @param soapMessage the SOAP request/response which might contain tag text of secrets to be removed/masked
     * @return the updated request/response with removed tag bodies for the tags provided by {@link #getSecretElements}
     */
    private String maskSecrets(final String soapMessage)
    {
        String result = soapMessage;

        // The session token is never written to the log
        final String token = this.config.getToken();
        // The token is replaced in escaped form, matching how buildEnvelope writes it.
        if ((result != null) && !StringUtils.isEmpty(token))
            result = result.replace(XmlUtils.escape(token), "SECRET");

        String[] secretTags = this.getSecretElements();
        if ((secretTags == null) || (secretTags.length == 0))
            return result;

        for (String element : secretTags)
        {
            // Only a bare opening tag without attributes is found, and each tag is handled once.
            final int iStart = result.indexOf("<" + element + ">");
            if (iStart <= -1)
                continue;

            StringBuilder masked = new StringBuilder();
            // Example: element "pw" in "<pw>abc</pw>" gives iStart 0 and iContent 4, so "<pw>" is
            // kept, "abc" becomes "SECRET" and "</pw>" is appended from iEnd 7.
            final int iContent = iStart + element.length() + 2;
            masked.append(result.substring(0, iContent));

            int iEnd = result.indexOf("</" + element + ">", iContent);
            // An empty body such as "<pw></pw>" is left as is, with no SECRET inserted.
            if (iContent < iEnd)
                masked.append("SECRET");

            // Without a closing tag, everything after the opening tag is dropped.
            if (iEnd > -1)
                masked.append(result.substring(iEnd));

            result = masked.toString();
        }
        return result;
    }

    /**
     * Extracts a specific XML tag value from the request/response.
     * <p>
     * <strong>Note:</strong> This is implemented to be really fast to parse the specific FRITZ!Box SOAP responses,
     * has serious shortcomings and has to be verified before use for generic XML reponses.
     * </p>
     * @param tag the XML tag, without angle brackets for which the content should be extracted
     * @param soapMessage the SOAP request/response which might contain the tag body of the tag to extract
     * @return the tag body (XML unescaped), if the tags itself cannot be found an {@link Tr064ClientException} is thrown
     * @throws Tr064ClientException if the tag cannot be found
     */
    protected String getValue(final String tag, final String soapMessage)
        throws Tr064ClientException
    {
        String strValue = "";
        // An empty message returns "" without any tag lookup. getInt, getLong and getBoolean then
        // turn that "" into a Tr064ClientException through NumberFormatException.
        if (soapMessage.length() == 0) return strValue;

        // The tag is placed into the regex unquoted, so it must not contain regex metacharacters.
        // Tags carrying attributes or a namespace prefix do not match. The first, shortest match
        // wins.
        Pattern p = Pattern.compile("<"+ tag + ">(.*?)<\\/"+ tag +">");
        Matcher m = p.matcher(soapMessage);
        if (m.find())
            strValue = m.group(1);
        else
            throw new Tr064ClientException(getErrorMessage());

        // After a successful find the group is set, even if empty, so "<x></x>" yields "".
        if (strValue == null)
            strValue = "";
        else
            strValue = XmlUtils.unescape(strValue);

        return strValue;
    }

    /**
     * Extracts a specific XML tag value from the request/response as 32-bit signed integer value. See
     * other methods for restrictions on parsing.
     * @param tag the XML tag without angle brackets whose content should be parsed as 32-bit signed integer value
     * @param soapMessage the SOAP request/response
     * @return the 32-bit signed value parsed from the tag body
     * @throws Tr064ClientException if the tag cannot be found, or the content cannot be parsed as 32-bit signed integer value
     */
    protected int getInt(final String tag, final String soapMessage)
        throws Tr064ClientException
    {
        try
        {
            final int intValue = Integer.parseInt(this.getValue(tag, soapMessage));
            return intValue;
        }
        catch (final NumberFormatException v)
        {
            throw new Tr064ClientException(getErrorMessage(), v);
        }
    }

    /**
     * Extracts a specific XML tag value from the request/response as 64-bit signed integer value. See
     * other methods for restrictions on parsing.
     * @param tag the XML tag without angle brackets whose content should be parsed as 64-bit signed integer value
     * @param soapMessage the SOAP request/response
     * @return the 64-bit signed value parsed from the tag body
     * @throws Tr064ClientException if the tag cannot be found, or the content cannot be parsed as 64-bit signed integer value
     */
    protected long getLong(final String tag, final String soapMessage)
        throws Tr064ClientException
    {
        try
        {
            final long longValue = Long.parseLong(this.getValue(tag, soapMessage));
            return longValue;
        }
        catch (final NumberFormatException  v)
        {
            throw new Tr064ClientException(getErrorMessage(), v);
        }
    }

    /**
     * Extracts a specific XML tag value from the request/response as boolean value. See
     * other methods for restrictions on parsing. The parsed boolean value is a single
     * digit value zero (false) or one (true).
     * @param tag the XML tag without angle brackets whose content should be parsed as boolean value
     * @param soapMessage the SOAP request/response
     * @return the boolean value parsed from the tag body (only the digit value 1 yields <code>true</code>)
     * @throws Tr064ClientException if the tag cannot be found, or the content cannot be parsed as boolean value
     */
    protected boolean getBoolean(final String tag, final String soapMessage)
        throws Tr064ClientException
    {
        int boolValue = -1;
        try
        {
             // Check if message contains correct boolean content
            boolValue = Integer.parseInt(this.getValue(tag, soapMessage));
            // Values other than 0 and 1 are only logged and then read as false, so "2" returns
            // false.
            if (boolValue != 0 && boolValue != 1)
            {
                Logger.error(LogCategory.DataParsing, "Expected boolean value is wrong: "+  boolValue);
            }
        }
        catch (final NumberFormatException  v)
        {
            throw new Tr064ClientException(getErrorMessage(), v);
        }
        return (boolValue == 1);
    }

    protected StringSpec getStringSpec(final String tagMinimum, final String tagMaximum, final String tagAllowed, final String soapMessage) throws Tr064ClientException
    {
        // The allowed-characters tag is optional. If it is named, it must exist, or getValue
        // throws before the lengths are read.
        final String allowedCharacters = StringUtils.isEmpty(tagAllowed) ? null : this.getValue(tagAllowed, soapMessage);

        try
        {
            final int minimumLength = this.getInt(tagMinimum, soapMessage);
            final int maximumLength = this.getInt(tagMaximum, soapMessage);
            final StringSpec stringSpec = new StringSpec(minimumLength, maximumLength, allowedCharacters);
            return stringSpec;
        }
        catch (IllegalArgumentException v)
        {
            throw new Tr064ClientException(getErrorMessage(), v);
        }
    }

    protected void checkFault(final String soapMessage)
    {
        // Regex for identifying a SOAP error
        final String regex = "<faultcode>(.*?)<\\/faultcode>";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(soapMessage);
        // Any faultcode element causes a throw, and its content is not carried into the exception
        // message.
        if (m.find())
        {
            final String errMsg = getErrorMessage();
            throw new Tr064ClientException(errMsg);
        }
    }

    /**
     * Returns the SOAP action that has to be called on the particular namespace endpoint of the service
     * @return the action name (e.g. GetInfo or GetTotalBytesSent)
     */
    public abstract String getActionName();

    /**
     * Returns the SOAP namespace of the service implementation
     * @return the SOAP namespace of the service
     */
    public abstract String getNamespace();

    /**
     * The endpoint path of the SOAP request
     * @return The endpoint path, excluding a potential base path like <code>/tr064</code>
     */
    public abstract String getEndpointPath();
}
