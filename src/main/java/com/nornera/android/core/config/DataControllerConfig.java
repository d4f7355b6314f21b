/*
 * Holds the settings of a data controller. Limits, intervals, an enabled flag and a server
 * timestamp are mapped to JSON through JsonField keys. The service, database name, database
 * version and controller id are set only through setters. The no-arg constructor applies the reset
 * defaults, while the JSON constructor relies on parseFromJSON alone. equals and hashCode both
 * cover every field, so two configs match only when the JSON part and the setter part agree.
 */
package com.nornera.android.core.config;

import android.support.annotation.VisibleForTesting;

import com.nornera.android.core.communication.util.RestfulMethod;
import com.nornera.android.core.exception.InvalidMappingException;
import com.nornera.android.core.serialization.json.JsonableModel;

import org.json.JSONObject;

public class DataControllerConfig extends JsonableModel
{

  @JsonableModel.JsonField(key = "max_transf_3g")
  private int limitWWANSize;

  @JsonableModel.JsonField(key = "tt_interval")
  private long tentativeTransmissionsInterval;

  @JsonableModel.JsonField(key = "min_space_req")
  private long minimumFreeSpaceRequired;

  @JsonableModel.JsonField(key = "max_mem_size")
  private int maxMemorySize;

  @JsonableModel.JsonField(key = "max_file_size")
  private long maxFileSize;

  @JsonableModel.JsonField(key = "max_db_rows")
  private int maxDatabaseRows;

  /**
   * Public only so tests can set it directly; elsewhere it is meant to be read through isEnabled.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  @JsonableModel.JsonField(key = "enabled")
  public boolean mEnabled;

  @JsonableModel.JsonField(key = "server_ts")
  private long serverTimestamp;

  /**
   * These four carry no JsonField key, unlike the fields above, and get their values from the
   * setters.
   */
  private RestfulMethod service;
  private String databaseName;
  private int databaseVersion;
  private String dataControllerId;

  public DataControllerConfig(JSONObject json) throws InvalidMappingException
  {
    parseFromJSON(json);
  }

  public DataControllerConfig()
  {
    reset();
  }

  /**
   * Restores only the JSON-mapped fields; service, databaseName, databaseVersion and
   * dataControllerId keep their values. As arithmetic, 30720 is 30 × 1024, 86400000 is 24 × 60 ×
   * 60 × 1000, 10485760 is 10 × 1024 × 1024 and 1048576 is 1024 × 1024.
   */
  public void reset()
  {
    limitWWANSize = 30720;
    tentativeTransmissionsInterval = 86400000;
    minimumFreeSpaceRequired = 10485760;
    maxMemorySize = 10;
    maxFileSize = 1048576;
    maxDatabaseRows = 500;
    mEnabled = true;
    serverTimestamp = 0L;
  }

  public int getLimitWWANSize()
  {
    return limitWWANSize;
  }

  public long getTentativeTransmissionsInterval()
  {
    return tentativeTransmissionsInterval;
  }

  public long getMinimumFreeSpaceRequired()
  {
    return minimumFreeSpaceRequired;
  }

  public int getMaxMemorySize()
  {
    return maxMemorySize;
  }

  public long getMaxFileSize()
  {
    return maxFileSize;
  }

  public int getMaxDatabaseRows()
  {
    return maxDatabaseRows;
  }

  public boolean isEnabled()
  {
    return mEnabled;
  }

  public RestfulMethod getService()
  {
    return service;
  }

  public long getServerTimestamp()
  {
    return serverTimestamp;
  }

  public void setService(RestfulMethod service)
  {
    this.service = service;
  }

  public String getDatabaseName()
  {
    return databaseName;
  }

  public void setDatabaseName(String databaseName)
  {
    this.databaseName = databaseName;
  }

  public int getDatabaseVersion()
  {
    return databaseVersion;
  }

  public void setDatabaseVersion(int databaseVersion)
  {
    this.databaseVersion = databaseVersion;
  }

  public String getDataControllerId()
  {
    return dataControllerId;
  }

  public void setDataControllerId(String dataControllerId)
  {
    this.dataControllerId = dataControllerId;
  }

  /**
   * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
   * DataControllerConfig; the reference fields are compared null-safely.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DataControllerConfig that = (DataControllerConfig) o;

    if (limitWWANSize != that.limitWWANSize) return false;
    if (tentativeTransmissionsInterval != that.tentativeTransmissionsInterval) return false;
    if (minimumFreeSpaceRequired != that.minimumFreeSpaceRequired) return false;
    if (maxMemorySize != that.maxMemorySize) return false;
    if (maxFileSize != that.maxFileSize) return false;
    if (maxDatabaseRows != that.maxDatabaseRows) return false;
    if (mEnabled != that.mEnabled) return false;
    if (databaseVersion != that.databaseVersion) return false;

    if (service != null ? !service.equals(that.service) : that.service != null) return false;
    if (databaseName != null ? !databaseName.equals(that.databaseName) : that.databaseName != null) return false;
    if (serverTimestamp != that.serverTimestamp) return false;
    return dataControllerId != null ? dataControllerId.equals(that.dataControllerId) : that.dataControllerId == null;

  }

  @Override
  public int hashCode()
  {
    int result = limitWWANSize;
    // Each long is folded to an int by XORing its high and low halves, e.g. 4294967297 (2^32 + 1)
    // gives 2^32 ^ 1 = 4294967296, which casts to 0.
    result = 31 * result + (int) (tentativeTransmissionsInterval ^ (tentativeTransmissionsInterval >>> 32));
    result = 31 * result + (int) (minimumFreeSpaceRequired ^ (minimumFreeSpaceRequired >>> 32));
    result = 31 * result + maxMemorySize;
    result = 31 * result + (int) (maxFileSize ^ (maxFileSize >>> 32));
    result = 31 * result + maxDatabaseRows;
    result = 31 * result + (mEnabled ? 1 : 0);
    result = 31 * result + (int) (serverTimestamp ^ (serverTimestamp >>> 32));
    result = 31 * result + (service != null ? service.hashCode() : 0);
    result = 31 * result + (databaseName != null ? databaseName.hashCode() : 0);
    result = 31 * result + databaseVersion;
    result = 31 * result + (dataControllerId != null ? dataControllerId.hashCode() : 0);
    return result;
  }
}
