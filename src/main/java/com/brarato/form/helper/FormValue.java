/*
 * Converts a value into a string-keyed HashMap through toServer.
 */
package com.brarato.form.helper;

import java.util.HashMap;

public interface FormValue {
  HashMap<String, Object> toServer();
}
