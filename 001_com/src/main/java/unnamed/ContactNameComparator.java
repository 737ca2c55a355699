/*
 * Orders contact references by name initial and then by full pinyin, which gives the passenger
 * adapter its final sort order. Keys are built as in the initial comparator: the pinyin initial
 * for a name starting with a CJK ideograph, otherwise the upper-cased first character.
 */
package unnamed;

import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFContactRef;

import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContactNameComparator implements Comparator {

    final PassengerAdapter adapter;

    ContactNameComparator(final PassengerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareRefs((NTFContactRef) obj1, (NTFContactRef) obj2);
    }

    public int compareRefs(NTFContactRef contactRef1, NTFContactRef contactRef2) {
        String name1 = contactRef1.getContact().getRealName().toUpperCase(Locale.CHINA);
        String name2 = contactRef2.getContact().getRealName().toUpperCase(Locale.CHINA);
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
        int comp = a0.compareTo(a1);
        // CommonUtil.comparePinyin on the upper-cased names breaks the tie only when both initials
        // match, so "ADA" and "AMY", both keyed "A", fall through to the pinyin comparison.
        if (comp == 0) {
            return CommonUtil.comparePinyin(name1, name2);
        }
        return comp;
    }
}
