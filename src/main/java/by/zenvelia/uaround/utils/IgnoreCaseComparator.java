/*
 * Orders UAContact objects by name ignoring case, and treats any pair where either side is not a
 * UAContact as equal.
 */
package by.zenvelia.uaround.utils;

import by.zenvelia.uaround.entity.contacts.UAContact;

import java.util.Comparator;

public class IgnoreCaseComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        if ((lhs instanceof UAContact) && (rhs instanceof UAContact))
            return ((UAContact) lhs).getName().compareToIgnoreCase(((UAContact) rhs).getName());
        return 0;
    }
}
