package com.daltario.datausage.util;

/**
 * @brief Utility class to return information about the status of some performed action.
 *
 * This class is useful when the status needs to be returned with optional information
 * to the caller (typically a text status message).
 */
public class Result {

  public boolean ok;        //!< true if method was successful, else false.
  public String statusMsg;  //!< Status message to return to caller

  /**
   * A single shared instance whose public fields are mutable, so changing them affects every user
   * of it.
   */
  public static Result RESULT_OK = new Result(true, "OK");

  /**
   * @brief Constructor, returning "not ok" status with no message.
   */
  public Result() {
    this(false, null);
  }

  /**
   * @brief Constructor.
   * @param ok   true if method was successful, false if not.
   * @param msg  Status message to return to caller
   */
  public Result(boolean ok, String msg) {
    this.ok = ok;
    this.statusMsg = msg;
  }
}
