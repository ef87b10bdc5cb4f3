package de.zalriza.android.tr064.service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.util.StringUtils;

/**
 * This class is the base class for all SCPD parsers.
 * <br/><br/>
 * SCPD files are used to describe the features ("actions") of a service interface. This class
 * reads a SCPD from an XML stream (SAX parsing) and takes notice of the actions that are listed.
 * Given a list of action names in the constructor, it is possible to build a set of capabilities
 * out of them.
 */
public abstract class ScpdActionHandler
    extends DefaultHandler
{

    /**
     * Override this method to return the service's type. This method should return a constant
     * string of the service type.
     *
     * @return the service's type identifier.
     */
    public abstract String getServiceType();

    /**
     * Initialize the ScpdActionHandler.
     * This method should be called in the implementing class's constructor. It provides information
     * about the actions that are to be recognized and the capabilites are passed. It depends on the
     * implementing class to build the list of actions and passing the list here. By default a copy
     * of the capabilities is returned if all of the actions have been found during parsing.
     *
     * @param actionList
     *          a String array of all actions that are to be recognized.
     * @param capabilities
     *          a Tr064Capabilities object to be returned if all of the actions are found.
     */
    protected void configure(String[] actionList, Tr064Capabilities capabilities)
    {
        // An empty list would leave no valid index for areAvailable(), so it is rejected here.
        if ((actionList == null) || (actionList.length == 0))
        {
            throw new IllegalArgumentException("Argument names must not be empty or null");
        }
        if (capabilities == null)
        {
            throw new IllegalArgumentException("Argument capabilities must not be null");
        }

        // Each call replaces all action states and drops earlier parse results. Positions in
        // actionList are the indices used by areAvailable(), isAvailable() and argAllowsValue().
        // Reordering the list therefore changes which actions a capability depends on.
        actions = new ActionState[actionList.length];
        for (int i = 0; i < actionList.length; ++i)
        {
            actions[i] = new ActionState(actionList[i]);
        }

        this.capabilities = capabilities;
    }

    /**
     * Throws an IllegalStateException if the actionhandler is not initialized yet.
     */
    protected void checkInitialized()
    {
        // Both fields are set only by configure().
        if ((actions == null) || (capabilities == null))
        {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Checks if all actions from a certain index up to the end of the list are available.
     * This method can be used to check if these actions have been found during parsing.
     *
     * @param index index of the first action in the initialization list to check.
     * @return true if all of these actions have been found during parsing, false if not.
     */
    protected boolean isAvailable(int index)
    {
        checkInitialized();
        // Example: with 5 actions, isAvailable(3) checks indices 3 and 4, while isAvailable(5)
        // throws because start equals end.
        return areAvailable(index, actions.length);
    }

    /**
     * Checks if a range of actions is available.
     * This method can be used to check if a range of actions has been found during parsing.
     *
     * @param indexStart index of the first action to check.
     * @param indexEnd   index above the last action to check.
     * @return true if all of the actions between indexStart and indexEnd hat been found during
     *     parsing, false if not.
     */
    protected boolean areAvailable(int indexStart, int indexEnd)
    {
        checkInitialized();

        // indexEnd is exclusive, so it may equal actions.length.
        if ((indexStart < 0) || (indexEnd > actions.length))
        {
            throw new IndexOutOfBoundsException("Index out of 0..." + Integer.toString(actions.length - 1));
        }

        // An empty range is rejected rather than treated as available.
        if (indexStart >= indexEnd)
        {
            throw new IndexOutOfBoundsException("start hast to be smaller than end");
        }

        boolean areAvailable = true;

        for (int i = indexStart; i < indexEnd; ++i)
        {
            if (!actions[i].enabled)
            {
                areAvailable = false;
                break;
            }
        }

        return areAvailable;
    }

    /**
     * Checks if a certain action was found during parsing and has a certain argument.
     * This method can be used to check if a action has been found during parsing and whether it has
     * a certain expected argument.
     *
     * @param index zero-based index of the action in the initialization list.
     * @param value the argument to search for.
     * @return true if the action was found during parsing and the argument exists, false if either
     *     the action was not found during parsing or the argument does not exist.
     */
    protected boolean argAllowsValue(int index, String value)
    {
        checkInitialized();

        if (index < 0 || index >= actions.length)
        {
            throw new IndexOutOfBoundsException("Index out of 0..." + Integer.toString(actions.length - 1));
        }

        // Holds the argument names collected for this action while parsing, or null if the action
        // was never found.
        List<String> args = actions[index].allowedValues;

        // A found action without arguments has an empty list, so the result is false.
        if (actions[index].enabled && args != null)
        {
            for (String arg : args)
            {
                if (StringUtils.contentEquals(arg, value))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns whether the supplied capabilities match the capabilities this handler was configured
     * with.
     *
     * @param caps capabilities to check against the configured capabilities
     * @return <code>true</code> if the supplied capabilities match the configured capabilities,
     * <code>false</code> otherwise.
     */
    public boolean supportsCapabilities(Tr064Capabilities caps)
    {
        checkInitialized();
        // Compares against the full configured set, not against the actions found while parsing.
        return capabilities.intersects(caps);
    }

    /**
     * Returns the TR-064 extended capabilities available based on the detected actions. All actions
     * supported by the device and supported parameters are detected during retrieval and parsing of
     * the SCPD.
     *
     * @return Tr064Capabilities object enabled for each available TR-064 capability
     */
    public Tr064Capabilities getCapabilities()
    {
        checkInitialized();
        // Every configured action must have been found. A single missing action yields EMPTY.
        return isAvailable(0) ? new Tr064Capabilities(capabilities) : Tr064Capabilities.EMPTY;
    }

    /**
     * Nothing is reset here, so parsing a second document with the same handler adds to the
     * earlier results.
     */
    @Override
    public void startDocument()
        throws SAXException
    {
    }

    @Override
    public void endDocument()
        throws SAXException
    {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // Paths are built from localName only, e.g. "/scpd/actionList/action". The comparisons
        // below ignore case.
        currentPath = currentPath + "/" + localName;

        // Inside an action, both flags are re-evaluated for every child element, so each is true
        // only at exactly its own path.
        if (inActionList)
        {
            inActionName = currentPath.equalsIgnoreCase("/scpd/actionlist/action/name");
            if (inActionName)
            {
                actionName = "";
            }

            inArgName = currentPath.equalsIgnoreCase("/scpd/actionlist/action/argumentList/argument/name");
            if (inArgName)
            {
                argName = "";
            }
        }
        else if (currentPath.equalsIgnoreCase("/scpd/actionlist/action"))
        {
            // A new list per action keeps each action's argument names apart.
            inActionList = true;
            argNames = new ArrayList<String>();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // Only an element whose name ends the current path is popped; otherwise the path stays
        // unchanged.
        if (currentPath.endsWith(localName))
        {
            if (inActionName)
            {
                inActionName = false;
            }
            else if (inArgName)
            {
                inArgName = false;
                // Arguments with an empty name are not recorded.
                if (!StringUtils.isEmpty(argName))
                {
                    argNames.add(argName);
                }
            }
            else if (inActionList && currentPath.equalsIgnoreCase("/scpd/actionlist/action"))
            {
                inActionList = false;

                // The first configured entry whose name matches, ignoring case, is marked found.
                // Duplicate names later in the list stay unset.
                if (!StringUtils.isEmpty(actionName))
                {
                    for (ActionState as : actions)
                    {
                        if (as.name.equalsIgnoreCase(actionName))
                        {
                            as.enabled = true;
                            // The reference is stored directly. The next action gets a fresh list
                            // from startElement().
                            as.allowedValues = argNames;
                            break;
                        }
                    }
                }
            }

            // Removes "/" plus the element name, e.g. "/scpd/actionList" back to "/scpd".
            currentPath = currentPath
                .substring(0, currentPath.length() - localName.length() - 1);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // SAX may deliver one text node in several chunks, so the pieces are appended.
        if (inActionName)
        {
            String name = new String(ch, start, length);
            if (!StringUtils.isEmpty(name))
            {
                actionName = actionName + name;
            }
        }
        else if (inArgName)
        {
            String name = new String(ch, start, length);
            if (!StringUtils.isEmpty(name))
            {
                argName = argName + name;
            }
        }
    }

    //// Implementation

    protected String getCurrentPath()
    {
        return currentPath;
    }

    /**
     * Parse state for one configured action. enabled and allowedValues are set only by
     * endElement().
     */
    protected class ActionState
    {
        public String name = "";
        public boolean enabled = false;
        public ArrayList<String> allowedValues = null;

        public ActionState(String name)
        {
            this.name = name;
        }
    }

    private ActionState[] actions = null;
    protected Tr064Capabilities capabilities = null;
    /**
     * Starts empty so that the root element yields "/scpd".
     */
    private String currentPath = "";
    private boolean inActionList = false;
    private boolean inActionName = false;
    private String actionName = "";
    private boolean inArgName = false;
    private String argName = "";
    private ArrayList<String> argNames = null;

}
