package mod.azure.azurelib.animation.molang;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import mod.azure.azurelib.core.molang.MolangQueryContext;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_74425583;

/**
 * The library's query context: the animatable being animated and, while an item is rendered, the mob holding it.
 */
public final class AzMolangQueryContext extends MolangQueryContext {

    public static final AzMolangQueryContext INSTANCE = new AzMolangQueryContext();

    private Object animatable;
    private final List<C_74425583> itemHolders = new ArrayList<>();

    private AzMolangQueryContext() {}

    /** Makes this context current for the given animatable. */
    public void setAnimatable(Object animatable) {
        this.animatable = animatable;
        MolangQueryContext.setCurrent(this);
    }

    /** The pushed item holder if any, else the animatable when it is an entity. */
    @Nullable
    public C_42232651 entity() {
        C_74425583 holder = itemHolders.isEmpty() ? null : itemHolders.get(itemHolders.size() - 1);
        if (holder != null) {
            return holder;
        }
        return animatable instanceof C_42232651 entity ? entity : null;
    }

    @Nullable
    public C_74425583 livingEntity() {
        return entity() instanceof C_74425583 mob ? mob : null;
    }

    public void pushItemHolder(@Nullable C_74425583 holder) {
        itemHolders.add(holder);
    }

    public void popItemHolder() {
        itemHolders.remove(itemHolders.size() - 1);
    }
}
