/*
 * Builds TAM capabilities from the actions found during parsing. It also uses the argument names
 * that the base parser collected for MarkMessage. getCapabilities picks actions by position, so
 * the order of the names listed here matters.
 */
package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Tr064Capabilities;

public class TamService
extends ScpdActionHandler
{
    @Override
    public String getServiceType()
    {
        return "urn:dslforum-org:service:X_AVM-DE_TAM:1";
    }

    public TamService()
    {
        configure(new String[] {
                "GetInfo",
                "SetEnable",
                "GetMessageList",
                "MarkMessage",
                "DeleteMessage",
                "GetList"
        },  new Tr064Capabilities(
                Tr064Capabilities.Capability.TAM)
                .add(Tr064Capabilities.Capability.TAM_MESSAGELIST)
                .add(Tr064Capabilities.Capability.TAM_INFOLIST)
                .add(Tr064Capabilities.Capability.TAM_MESSAGE_UNREAD)
        );
    }

    @Override
    public Tr064Capabilities getCapabilities()
    {
        Tr064Capabilities caps;
        // GetInfo and SetEnable are the base requirement; without both the result is empty.
        if (areAvailable(0, 2))
        {
            caps = new Tr064Capabilities(Tr064Capabilities.Capability.TAM);
            // Indices 2 to 4 are GetMessageList, MarkMessage and DeleteMessage.
            if (areAvailable(2, 5))
            {
                caps.add(Tr064Capabilities.Capability.TAM_MESSAGELIST);
                // This check runs only after the message list is granted, so the unread capability
                // never appears without it; it needs MarkMessage to declare an argument named
                // NewMarkedAsRead.
                if (argAllowsValue(3, "NewMarkedAsRead"))
                {
                    caps.add(Tr064Capabilities.Capability.TAM_MESSAGE_UNREAD);
                }
            }
            // GetList (index 5) is checked independently of the message-list actions.
            if (isAvailable(5))
            {
                caps.add(Tr064Capabilities.Capability.TAM_INFOLIST);
            }
        }
        else
        {
            caps = Tr064Capabilities.EMPTY;
        }

        return caps;
    }
}
