/*
 * A clickable form row that adds elements. Each click asks the adder for a new element, passing a
 * counter that starts at 0 and rises by one per click. The result optionally goes through pre, and
 * is then inserted at this row's own position in the form, so added elements stack above the add
 * row.
 */
package com.brarato.form.model;

import com.brarato.form.R;

public class AddElement<E extends Element<?>> extends Element<Void> {

    public interface Adder<NewElement extends Element<?>> {
        NewElement make(int count);
    }

    public interface Pre {
        Element<?> apply(Element<?> element);
    }

    private Adder<E> adder;
    private Pre pre;
    private int index = 0;

    private AddElement(String title) {
        super(title);
        setLayoutId(R.layout.form_add);

        onClick((element) -> {
            AddElement<?> self = (AddElement<?>) element;
            // The position is read before inserting, so the new element lands directly above this
            // row and the row moves down one place.
            int formIndex = getForm().elementPosition(this);

            Element<?> newElement = self.adder.make(this.index);

            if (pre != null) {
                newElement = self.pre.apply(newElement);
            }

            // 插入到 AddElement 的上方
            self.getForm().insertElement(formIndex, newElement);
            index++;
        });
    }

    public static <U extends Element<?>> AddElement<U> createElement(String title, Adder<U> adder, Pre pre) {
        AddElement<U> addElement = new AddElement<U>(title);
        addElement.adder = adder;
        addElement.pre = pre;
        return addElement;
    }
}
