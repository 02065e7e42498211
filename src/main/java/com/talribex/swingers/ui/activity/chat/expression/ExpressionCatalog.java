package com.talribex.swingers.ui.activity.chat.expression;

import com.talribex.swingers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat expressions in panel order. The panel shows pages of 21 cells (14 in multi-window
 * mode), and the last cell of every page is the delete key.
 */
public final class ExpressionCatalog {

    /**
     * FacePageView treats every key starting with this as the delete key.
     */
    static final String DELETE_KEY = "em_delete_delete_expression";

    /**
     * Every key must match EmojiParser's pattern, one to four characters in brackets, or it never
     * shows as a picture.
     */
    private static final ExpressionItem[] FACES = {
            new ExpressionItem("[微笑]", R.drawable.ee_smile),
            new ExpressionItem("[大笑]", R.drawable.ee_laugh),
            new ExpressionItem("[害羞]", R.drawable.ee_shy),
            new ExpressionItem("[调皮]", R.drawable.ee_tongue),
            new ExpressionItem("[惊讶]", R.drawable.ee_surprise),
            new ExpressionItem("[难过]", R.drawable.ee_sad),
            new ExpressionItem("[发怒]", R.drawable.ee_angry),
            new ExpressionItem("[流泪]", R.drawable.ee_cry),
            new ExpressionItem("[亲亲]", R.drawable.ee_kiss),
            new ExpressionItem("[得意]", R.drawable.ee_cool),
            new ExpressionItem("[晕倒]", R.drawable.ee_dizzy),
            new ExpressionItem("[睡觉]", R.drawable.ee_sleep),
            new ExpressionItem("[喜欢]", R.drawable.ee_love),
    };

    private static ExpressionItem[] expressions;
    private static ExpressionItem[] multiWindowExpressions;

    private ExpressionCatalog() {
    }

    static ExpressionItem[] getFaces() {
        // This is the array itself, not a copy.
        return FACES;
    }

    public static synchronized ExpressionItem[] getExpressions() {
        if (expressions == null) {
            // With 21 cells, each page holds 20 faces and the delete key.
            expressions = withDeleteKeys(21);
        }
        return expressions;
    }

    public static synchronized ExpressionItem[] getMultiWindowExpressions() {
        if (multiWindowExpressions == null) {
            multiWindowExpressions = withDeleteKeys(14);
        }
        return multiWindowExpressions;
    }

    /**
     * The faces with a delete key after every pageCapacity - 1 of them and after the last.
     */
    private static ExpressionItem[] withDeleteKeys(int pageCapacity) {
        List<ExpressionItem> items = new ArrayList<>();
        for (int i = 0; i < FACES.length; i++) {
            items.add(FACES[i]);
            // With 13 faces and 14 cells, face index 12 both fills a page and is the last face,
            // yet only one delete key is added, giving 14 items. pageCapacity must exceed 1, or
            // the modulo divides by zero.
            if ((i + 1) % (pageCapacity - 1) == 0 || i == FACES.length - 1) {
                items.add(new ExpressionItem(DELETE_KEY, R.drawable.ee_delete));
            }
        }
        return items.toArray(new ExpressionItem[0]);
    }
}
