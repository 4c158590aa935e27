package glide.rxurl;

import g4.d_2;

import l3.e_2;

import r3.m_2;

public final class RxUrlModelLoader implements m_2 {
    @Override
    public m_2.a_2 a(Object o, int width, int height, e_2 options) {
        // b accepts every model, so any model of another type fails this cast.
        RxUrlLoadModel model = (RxUrlLoadModel) o;
        return new m_2.a_2<>(new d_2(model.objectKey), new RxUrlStreamFetcher(model));
    }

    @Override
    public boolean b(Object o) {
        return true;
    }
}
