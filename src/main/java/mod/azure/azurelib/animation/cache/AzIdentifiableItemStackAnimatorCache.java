package mod.azure.azurelib.animation.cache;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;

import net.minecraft.unmapped.C_88708284;

/**
 * The client's item animators, one per item stack id and view. Callbacks for an animator that does not exist yet are
 * queued under the id and run when the item renderer creates it.
 */
public final class AzIdentifiableItemStackAnimatorCache {

    private static final AzIdentifiableItemStackAnimatorCache INSTANCE = new AzIdentifiableItemStackAnimatorCache();

    private final Map<UUID, Map<AzItemAnimatorView, AzAnimator<UUID, C_88708284>>> animators = new HashMap<>();
    private final Map<UUID, List<Queued>> queued = new HashMap<>();

    private AzIdentifiableItemStackAnimatorCache() {}

    public static AzIdentifiableItemStackAnimatorCache getInstance() {
        return INSTANCE;
    }

    /** Whether animators are kept under {@code id}; callbacks queued under it alone do not count. */
    public boolean contains(UUID id) {
        return animators.containsKey(id);
    }

    /**
     * Runs {@code callback} on the animator of {@code view} for the stack, or on every animator of the stack when
     * {@code view} is {@code null}; when there is none, queues it for the animator created next that it matches.
     */
    public void dispatchOrQueue(UUID id, @Nullable AzItemAnimatorView view,
            Consumer<AzAnimator<UUID, C_88708284>> callback) {
        Map<AzItemAnimatorView, AzAnimator<UUID, C_88708284>> views = animators.get(id);
        if (views != null && view == null) {
            views.values().forEach(callback);
            return;
        }
        AzAnimator<UUID, C_88708284> animator = views == null ? null : views.get(view);
        if (animator != null) {
            callback.accept(animator);
        } else {
            queued.computeIfAbsent(id, key -> new ArrayList<>()).add(new Queued(view, callback));
        }
    }

    /**
     * Moves the animators and queued callbacks kept under {@code from} to {@code to}; callbacks queued under
     * {@code to} then run on the moved animators they match.
     */
    public void rekey(UUID from, UUID to) {
        List<Queued> callbacks = queued.remove(from);
        if (callbacks != null) {
            queued.computeIfAbsent(to, key -> new ArrayList<>()).addAll(callbacks);
        }
        Map<AzItemAnimatorView, AzAnimator<UUID, C_88708284>> views = animators.remove(from);
        if (views != null) {
            animators.computeIfAbsent(to, key -> new EnumMap<>(AzItemAnimatorView.class)).putAll(views);
            List<Queued> pending = queued.remove(to);
            if (pending != null) pending.forEach(next -> dispatchOrQueue(to, next.view, next.callback));
        }
    }

    /**
     * The animator of {@code view} for the stack; when there is none, it is made by {@code factory} and the queued
     * callbacks for that view or for no view are run on it, in the order they were queued.
     */
    public AzAnimator<UUID, C_88708284> getOrCreate(UUID id, AzItemAnimatorView view,
            Supplier<AzAnimator<UUID, C_88708284>> factory) {
        Map<AzItemAnimatorView, AzAnimator<UUID, C_88708284>> views = animators.get(id);
        AzAnimator<UUID, C_88708284> animator = views == null ? null : views.get(view);
        if (animator != null) {
            return animator;
        }
        animator = factory.get();
        animators.computeIfAbsent(id, key -> new EnumMap<>(AzItemAnimatorView.class)).put(view, animator);
        runQueued(id, view, animator);
        return animator;
    }

    /** Runs the callbacks queued under {@code id} for {@code view} or for no view on the animator, in queue order. */
    private void runQueued(UUID id, AzItemAnimatorView view, AzAnimator<UUID, C_88708284> animator) {
        List<Queued> callbacks = queued.get(id);
        if (callbacks != null) {
            List<Queued> matching = new ArrayList<>();
            callbacks.removeIf(next -> (next.view == null || next.view == view) && matching.add(next));
            if (callbacks.isEmpty()) {
                queued.remove(id);
            }
            for (Queued next : matching) {
                next.callback.accept(animator);
            }
        }
    }

    private record Queued(@Nullable AzItemAnimatorView view, Consumer<AzAnimator<UUID, C_88708284>> callback) {}
}
