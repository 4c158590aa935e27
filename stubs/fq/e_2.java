// Stand-in for the over-scroll bounce library's vertical decorator (VerticalOverScrollBounceEffectDecorator by its shape; renamed).
package fq;

public class e_2 extends d_2 {

    public e_2(OverScrollAdapter adapter) {
        super(adapter);
    }

    @Override
    public float translation() {
        return getView().getTranslationY();
    }

    @Override
    public void translate(float offset) {
        getView().setTranslationY(offset);
    }
}
