/*
 * Static helpers that read and modify a java.util.Map receiver, taking positional arguments from a
 * list; the mutating helpers return null.
 */
package com.sydator.dsl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class InnerTypeSuport$MapSupport {
  @SuppressWarnings("unchecked")
  public static Object size(Map<Object, Object> target, List<Object> args) {
    return target.size();
  }

  @SuppressWarnings("unchecked")
  public static Object put(Map<Object, Object> target, List<Object> args) {
    // Expects at least two arguments: key first, then value.
    Object keyObj = args.get(0);
    Object valObj = args.get(1);
    target.put(keyObj, valObj);
    return null;
  }

  @SuppressWarnings("unchecked")
  public static Object get(Map<Object, Object> target, List<Object> args) {
    return target.get(args.get(0));
  }

  @SuppressWarnings("unchecked")
  public static Object allKeys(Map<Object, Object> target, List<Object> args) {
    // Returns a fixed-size list over a snapshot array of the keys, so later map changes are not
    // reflected in it.
    Object[] keys = target.keySet().toArray();
    return Arrays.asList(keys);
  }

  @SuppressWarnings("unchecked")
  public static Object allValues(Map<Object, Object> target, List<Object> args) {
    Object[] values = target.values().toArray();
    return Arrays.asList(values);
  }

  @SuppressWarnings("unchecked")
  public static Object putKeyValues(Map<Object, Object> target, List<Object> args) {
    for (int i = 0; i < args.size(); i += 2) {
      Object keyObj = args.get(i);
      // Arguments are read as key, value pairs; with an odd count the last key maps to null, e.g.
      // [a,1,b] puts a=1 and b=null.
      Object valObj = (i + 1 < args.size()) ? args.get(i + 1) : null;
      // Null keys are skipped rather than stored.
      if (keyObj != null) {
        target.put(keyObj, valObj);
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static Object putAll(Map<Object, Object> target, List<Object> args) {
    if (args.size() != 0) {
      Object m = args.get(0);
      if (m != null) {
        // Only the first argument is used, and it must be a Map.
        target.putAll((Map) m);
      }
    }
    return null;
  }

  private InnerTypeSuport$MapSupport() {
  }
}
