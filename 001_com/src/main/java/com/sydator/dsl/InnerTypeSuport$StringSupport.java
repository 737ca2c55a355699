/*
 * Static string helpers: each receives the string and a positional argument list and returns a
 * boxed result, with null where required arguments are missing. The parsing helpers swallow
 * exceptions and fall back to default values.
 */
package com.sydator.dsl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class InnerTypeSuport$StringSupport {
  public static Object length(String str, List<Object> args) {
    return str.length();
  }

  public static Object replace(String str, List<Object> args) {
    String ret = null;
    if (args.size() >= 2) {
      Object o1 = args.get(0);
      Object o2 = args.get(1);
      // Replaces every literal occurrence; both arguments are converted with toString.
      ret = str.replace(o1.toString(), o2.toString());
    }
    return ret;
  }

  public static Object replaceRegex(String str, List<Object> args) {
    String ret = null;
    if (args.size() >= 2) {
      Object o1 = args.get(0);
      Object o2 = args.get(1);
      // The first argument is a regular expression, the second a replacement that may reference
      // captured groups.
      ret = str.replaceAll(o1.toString(), o2.toString());
    }
    return ret;
  }

  public static Object trim(String str, List<Object> args) {
    return str.trim();
  }

  public static Object startsWith(String str, List<Object> args) {
    // With no argument the test passes and true is returned.
    return args.size() == 0 ? true : str.startsWith((String) args.get(0));
  }

  public static Object contains(String str, List<Object> args) {
    return args.size() == 0 ? true : str.contains((String) args.get(0));
  }

  public static Object substring(String str, List<Object> args) {
    String ret = null;
    if (args.size() >= 2) {
      int start = ((Number) args.get(0)).intValue();
      int len = ((Number) args.get(1)).intValue();
      // The second argument is a length, not an end index: "hello" with 1, 3 gives "ell".
      ret = str.substring(start, start + len);
    }
    return ret;
  }

  public static Object format(String str, List<Object> args) {
    if (args.size() == 0) {
      return null;
    }
    // The first argument is the format pattern and the rest become its values, e.g. ["%d-%d", 1,
    // 2] gives "1-2".
    Object[] objs = new Object[args.size() - 1];
    for (int i = 1; i < args.size(); i++) {
      objs[i - 1] = args.get(i);
    }
    return String.format((String) args.get(0), objs);
  }

  public static Object splitByRegex(String str, List<Object> args) {
    return args.size() == 0 ? null : Arrays.asList(str.split((String) args.get(0)));
  }

  public static Object matchesOfRegex(String str, List<Object> args) {
    String regex = null;
    if (args.size() == 0) {
      return null;
    } else {
      regex = (String) args.get(0);
    }
    // Matching ignores case; every non-overlapping match is collected in order.
    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(str);
    List<String> ret = new ArrayList<String>();
    while (matcher.find()) {
      ret.add(matcher.group());
    }
    return ret;
  }

  @SuppressWarnings("unchecked")
  public static Object isNumber(String str, List<Object> args) {
    boolean ret = false;
    try {
      // Accepts only text that parses as a signed long, so "42" counts as a number and "4.2" does
      // not.
      Long.parseLong(str);
      ret = true;
    } catch (Exception ex) {
    }
    return ret;
  }

  @SuppressWarnings("unchecked")
  public static Object indexOf(String str, List<Object> args) {
    int ret = -1;
    try {
      // A missing or non-String argument yields -1.
      ret = str.indexOf((String) args.get(0));
    } catch (Exception ex) {
    }
    return ret;
  }

  @SuppressWarnings("unchecked")
  public static Object toInt(String str, List<Object> args) {
    Long value = 0l;
    try {
      // Unparseable text leaves the value at 0; the long is narrowed to int on return.
      value = Long.parseLong(str);
    } catch (Exception ex) {
    }
    return value.intValue();
  }

  private InnerTypeSuport$StringSupport() {

  }
}
