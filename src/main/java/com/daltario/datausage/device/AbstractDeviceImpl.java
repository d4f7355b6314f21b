/*
 * Base Device implementation that stores a commercial name and a model-name array, and makes every
 * other Device method throw ShouldImplementException tagged with TAG. Subclasses such as
 * DefaultDevice must override each throwing method before their instances can answer DeviceMgr
 * queries or run the upgrade hooks. At this level only the two getters and toString work.
 */
package com.daltario.datausage.device;

import com.daltario.datausage.error.ShouldImplementException;
import com.daltario.datausage.util.Util;

/** Base class for derived classes, that consistently throw a new
  * ShouldImplementException().
  *
  * <p> This is used in order to make it absolutely clear that all methods must be
  * implemented in derived classes.
  * </p>
  */
public class AbstractDeviceImpl implements Device
{
    /**
     * Tag passed to every ShouldImplementException thrown here, so the error carries this base
     * class's tag whichever subclass lacked the override.
     */
    private static final String TAG = "3gw.AbstrDeviceImpl";

    /**
     * Protected, so only subclasses construct it; both arguments are stored as given with no null
     * check, and DeviceMgr later reads the model names to build its lookup tables.
     */
    protected AbstractDeviceImpl(String[] modelNames, String commercialName)
    {
        this.modelNames = modelNames;
        this.commercialName = commercialName;
    }

    @Override
    public String getCommercialName()
    {
        return commercialName;
    }

    @Override
    public boolean getDefaultUseOldMobileCountingInterface(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public String getMobileNetworkInterfaceName(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public String[] getModelNames()
    {
        return modelNames;
    }

    @Override
    public String getWifiNetworkInterfaceName(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public String getWimaxNetworkInterfaceName(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public boolean needsReCheckMobileCountingMethod(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public String toString()
    {
        // Produces text of the form "<Device Google Nexus 7 (...)>", with the model names rendered
        // by Util.objArrayToString.
        return String.format("<Device %s (%s)>", commercialName,
                Util.objArrayToString(modelNames));
    }

    @Override
    public void upgradeTo0_34_0(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_37_1(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_38_0(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_38_1(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_38_2(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_38_5(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public void upgradeTo0_38_8(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    @Override
    public boolean useTrafficStatsFunctions(DeviceContext dc)
    {
        throw new ShouldImplementException(TAG);
    }

    /** Commercial name, e.g.: "Samsung Galaxy S3".
      */
    protected String commercialName;

    /** Array of model names for the commercial product, e.g.: { "GT-I9300",
      * "Galaxy S3", "SGH-T999" }.
      */
    protected String[] modelNames;
}
