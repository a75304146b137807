/*
 * Orders strings by their first character. Names that start with A–Z after upper-casing come
 * before all others, and within each group ties are broken by character code.
 */
package cn.privera.circle.ui.main.contactview;

import java.util.Comparator;

public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        // For a one-character string, hashCode equals that character's code, so "b" becomes 66
        // here; an empty or null argument throws before any comparison.
        int o1Int = (new String()+ lhs.charAt(0)).toUpperCase().hashCode();
        int o2Int = (new String()+ rhs.charAt(0)).toUpperCase().hashCode();
        boolean o1Flag,o2Flag;
        // A flag is set when the first letter is not in A-Z
        if(o1Int >= "A".hashCode()){
            o1Flag = false;
            if(o1Int > "Z".hashCode()){
                o1Flag = true;
            }
        }else{
            o1Flag = true;
        }
        if(o2Int >= "A".hashCode()){
            o2Flag = false;
            if(o2Int > "Z".hashCode()){
                o2Flag = true;
            }
        }else{
            o2Flag = true;
        }

        // Example: "#x" (35, flagged) against "bob" (66, not flagged) returns 1, which puts "#x"
        // after; strings that share a first letter compare as 0.
        if (o1Flag && !o2Flag) {
            return 1;
        } else if (!o1Flag && o2Flag) {
            return -1;
        } else {
            return o1Int - o2Int;
        }
    }

}
