package mod.azure.azurelib.model;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A model's bone hierarchy, built in code from its top-level bones.
 */
public final class AzBakedModel {

    private final List<AzBone> topLevelBones;
    private final Map<String, AzBone> bonesByName = new LinkedHashMap<>();

    /** Collects every bone under {@code topLevelBones}, each parent before its children. */
    public AzBakedModel(List<AzBone> topLevelBones) {
        this.topLevelBones = List.copyOf(topLevelBones);
        Deque<AzBone> pending = new ArrayDeque<>();
        for (int i = this.topLevelBones.size() - 1; i >= 0; i--) {
            pending.push(this.topLevelBones.get(i));
        }
        while (!pending.isEmpty()) {
            AzBone bone = pending.pop();
            bonesByName.put(bone.getName(), bone);
            List<AzBone> children = bone.getChildBones();
            for (int i = children.size() - 1; i >= 0; i--) {
                pending.push(children.get(i));
            }
        }
    }

    public List<AzBone> getTopLevelBones() {
        return topLevelBones;
    }

    @Nullable
    public AzBone getBoneOrNull(String name) {
        return bonesByName.get(name);
    }

    /** Every bone by name, depth first in the order the bones were added. */
    public Map<String, AzBone> getBonesByName() {
        return Collections.unmodifiableMap(bonesByName);
    }
}
