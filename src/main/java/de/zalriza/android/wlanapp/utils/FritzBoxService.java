/*
 * Base for SOAP requests that fixes the namespace and endpoint path; subclasses supply the rest,
 * and the timeout is passed on to SoapRequest.
 */
package de.zalriza.android.wlanapp.utils;

import de.zalriza.android.tr064.soap.SoapRequest;

public abstract class FritzBoxService<RESULT> extends SoapRequest<RESULT> {
  public FritzBoxService(final int defaultTimeout) {
    super(defaultTimeout);
  }

  @Override
  public String getNamespace() {
    return "urn:schemas-any-com:service:fritzbox:1";
  }

  @Override
  public String getEndpointPath() {
    return "/upnp/control/fritzbox";
  }
}
