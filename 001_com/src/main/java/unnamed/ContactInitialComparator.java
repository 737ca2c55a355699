/*
 * Orders contact references by the upper-cased first letter of each contact's real name, and
 * serves as the passenger adapter's first sort pass. A name starting with a CJK ideograph is keyed
 * by its pinyin initial from CommonUtil; any other name is keyed by its first character.
 */
package unnamed;

import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFContactRef;

import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContactInitialComparator implements Comparator {
    final PassengerAdapter adapter;

    ContactInitialComparator(final PassengerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareRefs((NTFContactRef) obj1, (NTFContactRef) obj2);
    }

    public int compareRefs(NTFContactRef contactRef1, NTFContactRef contactRef2) {
        String name1 = contactRef1.getContact().getRealName().toUpperCase(Locale.CHINA);
        String name2 = contactRef2.getContact().getRealName().toUpperCase(Locale.CHINA);
        // Each name must be non-empty, since substring(0, 1) throws on an empty string; for
        // example "alice" becomes key "A" and sorts before "bob", keyed "B".
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        String a0 = name1.substring(0, 1);
        Matcher m0 = p.matcher(a0);
        if (m0.find()) {
            a0 = CommonUtil.getPinyinInitialUpper(name1);
        } else {
            a0 = name1.charAt(0) + "";
        }
        String a1 = name2.substring(0, 1);
        Matcher m1 = p.matcher(a1);
        if (m1.find()) {
            a1 = CommonUtil.getPinyinInitialUpper(name2);
        } else {
            a1 = name2.charAt(0) + "";
        }
        return a0.compareTo(a1);
    }
}
