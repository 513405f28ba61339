/*
 * Immutable wrapper around a numeric id whose zero value is one shared NaQ instance. The static
 * valueOf, toInt, toLong and toString overloads accept ints, longs, Strings and Qq objects. They
 * read ints as unsigned 32-bit values and Strings as decimal text with an optional leading l or L.
 * Null or unparsable input collapses to zero, which becomes NaQ, 0 or null depending on the
 * method. equals also goes through valueOf, so a Qq can be compared with raw numbers or strings.
 */
package com.evrovan.groupwenwen.util;

import java.io.Serializable;

public class Qq implements Serializable, Comparable<Qq> {
    private static final long serialVersionUID = 7834428239034681746L;
    /**
     * Shared result for zero, null and unparsable input; equals and compareTo check isNaQ rather
     * than identity.
     */
    private final static NaQ nullInstance = new NaQ();

    protected Qq(long id) {
        this.id = id;
    }

    public static Qq valueOf(int id) {
        if (id == 0) {
            return nullInstance;
        }
        // Masking reads the int as unsigned, so -1 becomes 4294967295 rather than a negative id.
        return new Qq(id & LONG_MASK);
    }

    public static Qq valueOf(long id) {
        if (id == 0L) {
            return nullInstance;
        }
        return new Qq(id);
    }

    public static Qq valueOf(Object obj) {
        if (obj == null) {
            return nullInstance;
        }
        if (obj instanceof Integer) {
            return valueOf(((Integer) obj).intValue());
        }
        if (obj instanceof Long) {
            return valueOf(((Long) obj).longValue());
        }
        if (obj instanceof String) {
            try {
                String s = (String) obj;
                // A leading l or L is stripped, so "L42" and "42" both give 42; text such as
                // "abc", or a number outside the long range, reaches the catch and returns NaQ.
                if (s.startsWith("l") || s.startsWith("L")) {
                    s = s.substring(1);
                }
                long id = Long.parseLong(s);
                return valueOf(id);
            } catch (Exception e) {
                return nullInstance;
            }
        }
        if (obj instanceof Qq) {
            return (Qq) obj;
        }
        return nullInstance;
    }

    private static long parseLong(String id) {
        long lId = 0L;
        if (id != null) {
            try {
                String s = id;
                if (s.startsWith("l") || s.startsWith("L")) {
                    s = s.substring(1);
                }
                lId = Long.parseLong(s);
            } catch (Exception e) {
            }
        }
        return lId;
    }

    public int toInt() {
        // Keeps only the low 32 bits, which undoes the unsigned widening in valueOf(int):
        // 4294967295 comes back as -1.
        return (int) (id & LONG_MASK);
    }

    public long toLong() {
        return id;
    }

    public String toString() {
        // Zero maps to null rather than "0", matching the static toString overloads.
        return id == 0 ? null : String.valueOf(id);
    }

    public static int toInt(long id) {
        return (int) (id & LONG_MASK);
    }

    private final static long LONG_MASK = 0xFFFFFFFFL;

    public static int toInt(String id) {
        if (id == null) {
            return 0;
        } else {
            return (int) (parseLong(id) & LONG_MASK);
        }
    }

    public static int toInt(Object obj) {
        int id = 0;
        if (obj == null) {
        } else if (obj instanceof Integer) {
            // An Integer is returned unchanged, while Longs and parsed Strings are cut to their
            // low 32 bits.
            id = (Integer) obj;
        } else if (obj instanceof Long) {
            id = (int) ((Long) obj & LONG_MASK);
        } else if (obj instanceof String) {
            id = (int) (parseLong((String) obj) & LONG_MASK);
        } else if (obj instanceof Qq) {
            id = ((Qq) obj).toInt();
        }
        return id;
    }

    public static long toLong(int id) {
        return id & LONG_MASK;
    }

    public static long toLong(String id) {
        if (id == null) {
            return 0;
        } else {
            return parseLong(id);
        }
    }

    public static long toLong(Object obj) {
        long id = 0;
        if (obj == null) {
        } else if (obj instanceof Integer) {
            // An Integer is widened as unsigned here, so -1 gives 4294967295, unlike a plain cast.
            id = ((Integer) obj & LONG_MASK);
        } else if (obj instanceof Long) {
            id = (Long) obj;
        } else if (obj instanceof String) {
            id = parseLong((String) obj);
        } else if (obj instanceof Qq) {
            id = ((Qq) obj).toLong();
        }
        return id;
    }

    public static String toString(int id) {
        return id == 0 ? null : String.valueOf((((long) id) & LONG_MASK));
    }

    public static String toString(long id) {
        return id == 0 ? null : String.valueOf(id);
    }

    public static String toString(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Integer) {
            return toString(((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            return toString(((Long) obj).longValue());
        } else if (obj instanceof String) {
            // A String is returned as given, without parsing and without the zero-to-null rule.
            return (String) obj;
        } else if (obj instanceof Qq) {
            return obj.toString();
        } else {
            return null;
        }
    }

    public boolean isNaQ() {
        return false;
    }

    private final long id;

    private static class NaQ extends Qq {
        private static final long serialVersionUID = 5675134727820788283L;

        public NaQ() {
            super(0L);
        }

        @Override
        public boolean isNaQ() {
            return true;
        }

        @Override
        public String toString() {
            return null;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        /**
         * NaQ compares greater than any real id and equal to another NaQ; against null it returns
         * -1.
         */
        @Override
        public int compareTo(Qq another) {
            if (another == null) {
                return -1;
            }
            if (another.isNaQ()) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            return obj instanceof Qq && ((Qq) obj).isNaQ();
        }
    }

    @Override
    public int hashCode() {
        // Folds the upper and lower 32 bits the way Long.hashCode does, so a Qq hashes like the
        // Long of its id.
        return (int) (id ^ (id >>> 32));
    }

    public int compareTo(Qq another) {
        // A real id sorts before null and before NaQ, and otherwise by numeric value; for example,
        // 5 against 9 gives -1.
        return (another == null || another.isNaQ()) ? -1 : id < another.id ? -1 : id == another.id ? 0 : 1;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The argument is normalised first, so valueOf(42) equals Integer 42, Long 42 and "42"; a
        // NaQ result, including one from unparsable text, is never equal.
        Qq another = valueOf(obj);
        return !another.isNaQ() && id == another.id;
    }
}
