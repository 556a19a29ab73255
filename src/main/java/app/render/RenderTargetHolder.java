/*
 * Holds a RenderTarget for the generic ValueHolder: initialize prepares the target's frame for
 * drawing, release stops the target before recycling it, and the size and value class come from
 * the target.
 */
package app.render;

import holder.ValueHolder;

public class RenderTargetHolder extends ValueHolder<RenderTarget> {
    public RenderTargetHolder(final RenderTarget renderTarget) {
        super(renderTarget);
    }

    @Override
    public void initialize() {
        value.getFrame().prepareToDraw();
    }

    @Override
    public void release() {
        value.stop();
        value.recycle();
    }

    @Override
    public int getSize() {
        return value.getSize();

    }

    @Override
    public Class<RenderTarget> getValueClass() {
        return RenderTarget.class;
    }
}
