/*
 * Static helpers that act on a java.util.List receiver; each takes the receiver and an argument
 * list and returns an Object, or null when the operation has no result.
 */
package com.sydator.dsl;

import java.util.Iterator;
import java.util.List;

class InnerTypeSuport$ListSupport {
  @SuppressWarnings("unchecked")
  public static Object size(List<Object> val, List<Object> args) {
    return val.size();
  }

  @SuppressWarnings("unchecked")
  public static Object get(List<Object> val, List<Object> args) {
    Object ret = null;
    try {
      // The index must arrive as a Long; a missing, non-Long or out-of-range index yields null.
      ret = val.get(((Long) args.get(0)).intValue());
    } catch (Exception ex) {
    }
    return ret;
  }

  @SuppressWarnings("unchecked")
  public static Object add(List<Object> val, List<Object> args) {
    // Every argument is appended, so add(x, y) grows the list by two.
    val.addAll(args);
    return null;
  }

  @SuppressWarnings("unchecked")
  public static Object addAll(List<Object> val, List<Object> args) {
    if (args.size() != 0) {
      List l = (List) args.get(0);
      val.addAll(l);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static Object joinToString(List<Object> val, List<Object> args) {
    String seperator = "";
    if (args.size() > 0) {
      seperator = (String) args.get(0);
    }
    StringBuffer sb = new StringBuffer();
    Iterator it = val.iterator();
    while (it.hasNext()) {
      Object o = it.next();
      sb.append(o.toString());
      sb.append(seperator);
    }
    if (sb.length() > 0) {
      // Strips the separator appended after the last element, e.g. [1,2] with "," gives "1,2".
      sb.delete(sb.length() - seperator.length(), sb.length());
    }
    return sb.toString();
  }

  private InnerTypeSuport$ListSupport() {
  }
}
