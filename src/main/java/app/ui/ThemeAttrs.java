/*
 * Holds ten int arrays that are filled once in the static initializer when the class is first
 * used. All but attrsE hold literal ids; attrsE takes its single id from R.attr.emptyPlaceholder,
 * so it follows the generated resource table. Code that reads styled attributes through one of
 * these arrays gets values back by position, so reordering an array changes what each index
 * returns.
 */
package app.ui;

public final class ThemeAttrs
{
    public static final int[] attrs7f04034e;
    public static final int[] attrs7f040074;
    public static final int[] attrs7f04022c;
    public static final int[] attrs7f04031e;
    public static final int[] attrs7f0403b0;
    public static final int[] roundCornerAttrs;
    public static final int[] attrs7f04002c;
    public static final int[] attrs7f040109;
    public static final int[] attrs7f04020c;
    public static final int[] attrsE;
    static {
        attrs7f04034e = new int[]{2130969422};
        attrs7f040074 = new int[]{2130968692 , 2130968935 , 2130969293};
        attrs7f04022c = new int[]{2130969132};
        attrs7f04031e = new int[]{2130969374 , 2130969625};
        attrs7f0403b0 = new int[]{2130969520};
        roundCornerAttrs = new int[]{2130968691 , 2130968695 , 2130968892 , 2130969475};
        // The largest array, with seventeen ids; positions follow the listed order.
        attrs7f04002c = new int[] {
                2130968620 ,
                2130968629 ,
                2130968654 ,
                2130968656 ,
                2130968658 ,
                2130968659 ,
                2130968660 ,
                2130968670 ,
                2130969069 ,
                2130969086 ,
                2130969091 ,
                2130969093 ,
                2130969112 ,
                2130969531 ,
                2130969567 ,
                2130969626,
                2130969655};
        attrs7f040109 = new int[]{2130968841 , 2130968842 , 2130969392};
        attrsE = new int[]{com.evsanor.dravino.android.china.R.attr.emptyPlaceholder};
        attrs7f04020c = new int[]{2130969100 ,
                2130969254 ,
                2130969329 ,
                2130969373 ,
                2130969618 ,
                2130969619 ,
                2130969620 ,
                2130969765};
    }
}
