/*
 * Holds build flags, version constants, and a replaceable singleton that answers whether the app
 * runs in production, plus the registry of core SDK modules. Static queries delegate to the
 * instance in a static field, so tests can swap it with setInstance and restore defaults with
 * reset, which also makes every core module valid and inactive again.
 */
package com.nornera.android.core;

import android.support.annotation.VisibleForTesting;

import com.nornera.android.core.util.SaltedDelayedTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Environment
{
  public static final boolean  DEBUG                = false;
  public static final boolean  DEBUG_CRITICAL_ERROR = true;

  public static final boolean  JSON_REFLECTION_DEBUG  = false;

  /**
   * Created once at class load, so it changes with each process start and stays fixed while the
   * process lives.
   */
  public static final String   SESSION_IDENTIFIER   = UUID.randomUUID().toString();

  public static final int  VERSION_CODE = 30201;
  public static final String   VERSION_NAME = "3.2.1";

  private static boolean developerDebugEnabled = true;

  /**
   * Backing object for isProductionEnvironment; replaced by setInstance and reset.
   */
  private static Environment instance = new Environment();

  static
  {
    switch (2)
    {
      case 0:
        SaltedDelayedTask.setDebugEnabled(true);
        break;
      default:
        break;
    }
  }

  private Environment()
  {
  }

  public static boolean isProductionEnvironment()
  {
    return instance.isProductionEnvironmentInstance();
  }

  public boolean isProductionEnvironmentInstance()
  {
    return true;
  }

  public static void setDeveloperDebugEnabled(boolean enabled)
  {
    developerDebugEnabled = enabled;
  }

  public static boolean isCommunicationDebug()
  {
    // Needs both DEBUG and a non-production instance; with DEBUG false this is always false.
    return Environment.DEBUG && !isProductionEnvironment();
  }

  public static boolean debugDeveloper()
  {
    return developerDebugEnabled;
  }

  @VisibleForTesting
  public static void setInstance(Environment instance)
  {
    Environment.instance = instance;
  }

  @VisibleForTesting
  public static void reset()
  {
    instance = new Environment();
    CoreModulesManager.reset();
  }

  public static class CoreModule extends Module
  {
    public CoreModule(String moduleName)
    {
      super(moduleName);
    }

    @Override
    public boolean isValid()
    {
      // SDK depends only on its own state; any other module is also invalid while SDK is, e.g. a
      // valid STORAGE with an invalid SDK gives false.
      return (this == CoreModulesManager.SDK) ? super.isValid() : super
          .isValid() && CoreModulesManager.SDK.isValid();
    }

    @Override
    public boolean requiresInitialization()
    {
      // Every module but PERMISSIONS needs initialization; the check uses equals, not identity.
      return !this.equals(CoreModulesManager.PERMISSIONS);
    }
  }

  public static final class CoreModulesManager
  {
    public static final CoreModule         SDK                   =
        new CoreModule("Sdk");
    public static final CoreModule         ERROR_UPLOAD          =
        new CoreModule("Error Upload");
    public static final CoreModule         PERMISSIONS           =
        new CoreModule("Permission");
    public static final CoreModule         STORAGE               =
        new CoreModule("Storage");

    /**
     * An ArrayList copy, so entries added to it later are also covered by reset.
     */
    public static final List<CoreModule>   MODULES               =
        new ArrayList<CoreModule>(Arrays.asList(SDK, ERROR_UPLOAD,
            PERMISSIONS, STORAGE));

    public static void reset()
    {
      for (CoreModule module : MODULES)
      {
        module.setValid();
        module.setInactive();
      }
    }
  }
}
