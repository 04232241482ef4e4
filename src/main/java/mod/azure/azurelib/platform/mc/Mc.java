/*
 * Gathers static wrappers that read fields or forward calls on the game's entity, living, player,
 * world, block-entity, item, item-stack, data-compound and box types, so the rest of the library
 * reaches them through one set of names. Most methods read one field or make one call. A few
 * combine others: isAlive consults health, entityById scans entities with entityId, topBlockY
 * loops over blockId, and distanceSq uses x, y and z. Equipment lookups defer to AzEquipmentHolder
 * first and fall back to a player's inventory fields. No state is held, and nothing needs to be
 * called in any order.
 */
package mod.azure.azurelib.platform.mc;

import javax.annotation.Nullable;

/**
 * Static accessors over the Minecraft entity, world, block entity, item,
 * NBT and geometry types used by the library.
 */
public final class Mc {

    /**
     * The private constructor, together with the final class, leaves only the static members.
     */
    private Mc() {
        // Throwing here makes even reflective construction fail, so the class never has an
        // instance.
        throw new UnsupportedOperationException();
    }

    // Derived from the numeric entity id; entities carry no UUID of their own here.
    public static java.util.UUID entityUuid(net.minecraft.unmapped.C_42232651 entity) {
        // The high 64 bits are a fixed constant and the low 64 bits are the int id widened to
        // long. Two entities with the same id therefore get equal UUIDs, and a negative id
        // sign-extends: id -1 fills the low half with all ones.
        return new java.util.UUID(695784701952L, entityId(entity));
    }

    public static int entityId(net.minecraft.unmapped.C_42232651 entity) {
        // This is the same value that entityUuid and entityById key on.
        return entity.f_11112215;
    }

    public static net.minecraft.unmapped.C_64041439 world(net.minecraft.unmapped.C_42232651 entity) {
        return entity.f_94306729;
    }

    public static double x(net.minecraft.unmapped.C_42232651 e) {
        return e.f_78826675;
    }

    public static double y(net.minecraft.unmapped.C_42232651 e) {
        return e.f_31030949;
    }

    public static double z(net.minecraft.unmapped.C_42232651 e) {
        return e.f_97691941;
    }

    public static double prevX(net.minecraft.unmapped.C_42232651 e) {
        return e.f_09368719;
    }

    public static double prevY(net.minecraft.unmapped.C_42232651 e) {
        return e.f_93723721;
    }

    public static double prevZ(net.minecraft.unmapped.C_42232651 e) {
        return e.f_84066837;
    }

    public static double lastTickX(net.minecraft.unmapped.C_42232651 e) {
        return e.f_59999765;
    }

    public static double lastTickY(net.minecraft.unmapped.C_42232651 e) {
        return e.f_90348373;
    }

    public static double lastTickZ(net.minecraft.unmapped.C_42232651 e) {
        return e.f_88346412;
    }

    public static double velocityX(net.minecraft.unmapped.C_42232651 e) {
        return e.f_24826402;
    }

    public static double velocityY(net.minecraft.unmapped.C_42232651 e) {
        return e.f_35148123;
    }

    public static double velocityZ(net.minecraft.unmapped.C_42232651 e) {
        return e.f_21201587;
    }

    public static float yaw(net.minecraft.unmapped.C_42232651 e) {
        return e.f_80130373;
    }

    public static float prevYaw(net.minecraft.unmapped.C_42232651 e) {
        return e.f_74900774;
    }

    public static float pitch(net.minecraft.unmapped.C_42232651 e) {
        return e.f_03549461;
    }

    public static float prevPitch(net.minecraft.unmapped.C_42232651 e) {
        return e.f_45219594;
    }

    public static int age(net.minecraft.unmapped.C_42232651 e) {
        return e.f_41909716;
    }

    public static float width(net.minecraft.unmapped.C_42232651 e) {
        return e.f_89295741;
    }

    public static float height(net.minecraft.unmapped.C_42232651 e) {
        return e.f_80245663;
    }

    public static float eyeHeight(net.minecraft.unmapped.C_42232651 e) {
        return e.m_00612634();
    }

    public static boolean onGround(net.minecraft.unmapped.C_42232651 e) {
        return e.f_47825615;
    }

    public static boolean isRemoved(net.minecraft.unmapped.C_42232651 e) {
        return e.f_42219270;
    }

    public static boolean isAlive(net.minecraft.unmapped.C_42232651 e) {
        // Alive means the removed flag is clear and, for living entities only, health is above
        // zero. A living entity that is not removed but has health 0 returns false, while a
        // non-living entity needs only the removed flag clear.
        return !e.f_42219270 && (!(e instanceof net.minecraft.unmapped.C_74425583) || health((net.minecraft.unmapped.C_74425583) e) > 0);
    }

    public static boolean isSneaking(net.minecraft.unmapped.C_42232651 e) {
        return e.m_40164672();
    }

    public static boolean isOnFire(net.minecraft.unmapped.C_42232651 e) {
        return e.m_52552341();
    }

    public static boolean isInWater(net.minecraft.unmapped.C_42232651 e) {
        return e.m_26067036();
    }

    public static boolean isTouchingWater(net.minecraft.unmapped.C_42232651 e) {
        // This calls the same method as isInWater, so the two always agree.
        return e.m_26067036();
    }

    public static boolean isInLava(net.minecraft.unmapped.C_42232651 e) {
        return e.m_16897760();
    }

    public static boolean noClip(net.minecraft.unmapped.C_42232651 e) {
        return e.f_95719371;
    }

    public static boolean isSleeping(net.minecraft.unmapped.C_74425583 e) {
        return e.m_18110524();
    }

    public static boolean isTamed(net.minecraft.unmapped.C_42232651 e) {
        // The pattern match returns false for non-tamable entities without calling anything on
        // them; isSitting follows the same rule.
        return e instanceof net.minecraft.unmapped.C_08321986 tamable && tamable.m_11929600();
    }

    public static boolean isSitting(net.minecraft.unmapped.C_42232651 e) {
        return e instanceof net.minecraft.unmapped.C_08321986 tamable && tamable.m_32432675();
    }

    public static boolean isWet(net.minecraft.unmapped.C_42232651 e) {
        return e.m_48886985();
    }

    public static boolean isRiding(net.minecraft.unmapped.C_42232651 e) {
        // Tests the same field that vehicle returns.
        return e.f_03824457 != null;
    }

    /**
     * Current vehicle (entity this entity is riding), or {@code null} if none.
     */
    @Nullable
    public static net.minecraft.unmapped.C_42232651 vehicle(net.minecraft.unmapped.C_42232651 e) {
        return e.f_03824457;
    }

    /**
     * Passenger, or {@code null} if none.
     */
    @Nullable
    public static net.minecraft.unmapped.C_42232651 passenger(net.minecraft.unmapped.C_42232651 e) {
        return e.f_31600557;
    }

    public static boolean hasPassenger(net.minecraft.unmapped.C_42232651 e) {
        // Tests the same field that passenger returns, so it is true exactly when passenger is
        // non-null.
        return e.f_31600557 != null;
    }

    public static float fallDistance(net.minecraft.unmapped.C_42232651 e) {
        return e.f_80036488;
    }

    public static float brightness(net.minecraft.unmapped.C_42232651 e, float partialTick) {
        return e.m_95186532(partialTick);
    }

    public static boolean isLiving(net.minecraft.unmapped.C_42232651 e) {
        return e instanceof net.minecraft.unmapped.C_74425583;
    }

    public static int health(net.minecraft.unmapped.C_74425583 e) {
        return e.f_05442563;
    }

    /** Vanilla default max health. */
    public static final int DEFAULT_MAX_HEALTH = 20;

    public static int maxHealth(net.minecraft.unmapped.C_74425583 e) {
        // The argument is ignored, so every living entity reports DEFAULT_MAX_HEALTH, 20, whatever
        // its health field holds.
        return DEFAULT_MAX_HEALTH;
    }

    public static int hurtTime(net.minecraft.unmapped.C_74425583 e) {
        return e.f_51635995;
    }

    public static int deathTime(net.minecraft.unmapped.C_74425583 e) {
        return e.f_74213954;
    }

    public static float bodyYaw(net.minecraft.unmapped.C_74425583 e) {
        return e.f_21972499;
    }

    public static float prevBodyYaw(net.minecraft.unmapped.C_74425583 e) {
        return e.f_14416847;
    }

    public static float headYaw(net.minecraft.unmapped.C_74425583 e) {
        // Reads the same field as yaw on the base entity, and prevHeadYaw reads the same field as
        // prevYaw, so head and entity yaw are always equal here.
        return e.f_80130373;
    }

    public static float prevHeadYaw(net.minecraft.unmapped.C_74425583 e) {
        return e.f_74900774;
    }

    public static float limbSwing(net.minecraft.unmapped.C_74425583 e) {
        return e.f_00715684;
    }

    public static float limbSwingAmount(net.minecraft.unmapped.C_74425583 e) {
        return e.f_18020014;
    }

    public static float prevLimbSwingAmount(net.minecraft.unmapped.C_74425583 e) {
        return e.f_47083104;
    }

    public static float swingProgress(net.minecraft.unmapped.C_74425583 e, float partialTick) {
        return e.m_73829618(partialTick);
    }

    public static boolean isSwinging(net.minecraft.unmapped.C_40996800 e) {
        return e.f_28180522;
    }

    @Nullable
    public static net.minecraft.unmapped.C_88708284 heldItem(net.minecraft.unmapped.C_74425583 e) {
        // Equipment holders take priority for every entity type; slot 0 is the held item and armor
        // starts at slot 1.
        if (e instanceof mod.azure.azurelib.util.AzEquipmentHolder equipmentHolder) {
            return equipmentHolder.getAzEquipment(0);
        }
        // Players read the held item from their inventory object; other living entities use their
        // own accessor.
        if (e instanceof net.minecraft.unmapped.C_40996800 player) return player.f_29439708.m_27760697();
        return e.m_68650840();
    }

    @Nullable
    public static net.minecraft.unmapped.C_88708284 armor(net.minecraft.unmapped.C_74425583 e, int armorIndex) {
        if (e instanceof mod.azure.azurelib.util.AzEquipmentHolder equipmentHolder) {
            // The index is shifted by one because slot 0 holds the item in hand, so armorIndex 0
            // maps to holder slot 1.
            return equipmentHolder.getAzEquipment(armorIndex + 1);
        }
        if (e instanceof net.minecraft.unmapped.C_40996800 player) {
            net.minecraft.unmapped.C_88708284[] armor = player.f_29439708.f_52412003;
            // An index outside the array gives null instead of throwing; with a four-slot array,
            // index 4 or -1 returns null.
            return armorIndex >= 0 && armorIndex < armor.length ? armor[armorIndex] : null;
        }
        // Living entities that are neither equipment holders nor players report no armor in any
        // slot.
        return null;
    }

    public static boolean isPlayer(net.minecraft.unmapped.C_42232651 e) {
        return e instanceof net.minecraft.unmapped.C_40996800;
    }

    public static boolean isClientSide(net.minecraft.unmapped.C_64041439 world) {
        return world.f_50876584;
    }

    public static long time(net.minecraft.unmapped.C_64041439 world) {
        return world.m_13949261();
    }

    public static java.util.List<net.minecraft.unmapped.C_42232651> entities(net.minecraft.unmapped.C_64041439 world) {
        java.util.List<net.minecraft.unmapped.C_42232651> list = world.f_97717459;
        // A null list becomes an immutable empty list, so callers can iterate without a null
        // check. A non-null list is returned as the same reference, so later changes to it are
        // visible to the caller.
        return list == null ? java.util.Collections.emptyList() : list;
    }

    public static java.util.List<net.minecraft.unmapped.C_40996800> players(net.minecraft.unmapped.C_64041439 world) {
        java.util.List<net.minecraft.unmapped.C_40996800> list = world.f_51003174;
        // Same null handling as entities, applied to the player list.
        return list == null ? java.util.Collections.emptyList() : list;
    }

    @Nullable
    public static net.minecraft.unmapped.C_42232651 entityById(net.minecraft.unmapped.C_64041439 world, int id) {
        // Linear scan over the world's loaded entities.
        for (net.minecraft.unmapped.C_42232651 entity : entities(world)) {
            // The first matching entity wins. Null is returned when no loaded entity has the id,
            // and the cost grows with the number of loaded entities.
            if (entityId(entity) == id) return entity;
        }
        return null;
    }

    @Nullable
    public static net.minecraft.unmapped.C_40735137 blockEntity(net.minecraft.unmapped.C_64041439 world, int x, int y, int z) {
        return world.m_40611090(x, y, z);
    }

    public static float brightness(net.minecraft.unmapped.C_64041439 world, int x, int y, int z) {
        return world.m_80119644(x, y, z);
    }

    public static int blockMeta(net.minecraft.unmapped.C_64041439 world, int x, int y, int z) {
        return world.m_06541281(x, y, z);
    }

    public static int blockId(net.minecraft.unmapped.C_64041439 world, int x, int y, int z) {
        return world.m_33234383(x, y, z);
    }

    /**
     * Y just above the highest non-air block in column {@code (x, z)}, scanning
     * down from y = 127; {@code 0} when the column is empty above y = 0.
     */
    public static int topBlockY(net.minecraft.unmapped.C_64041439 world, int x, int z) {
        // The scan starts at 127 and stops before 0, so a column whose only block is at y 0 still
        // returns 0. A column topped by a block at y 63 returns 64.
        for (int y = 127; y > 0; y--) {
            // Block id 0 is treated as empty; any other id ends the scan.
            if (blockId(world, x, y, z) != 0) {
                return y + 1;
            }
        }
        return 0;
    }

    public static net.minecraft.unmapped.C_64041439 world(net.minecraft.unmapped.C_40735137 be) {
        return be.f_18133822;
    }

    public static int x(net.minecraft.unmapped.C_40735137 be) {
        return be.f_07118142;
    }

    public static int y(net.minecraft.unmapped.C_40735137 be) {
        return be.f_33969464;
    }

    public static int z(net.minecraft.unmapped.C_40735137 be) {
        return be.f_77944174;
    }

    @Nullable
    public static net.minecraft.unmapped.C_98888256 item(@Nullable net.minecraft.unmapped.C_88708284 stack) {
        // A null stack gives a null item without touching the stack.
        return stack == null ? null : stack.m_23235460();
    }

    public static int count(net.minecraft.unmapped.C_88708284 stack) {
        return stack.f_60602012;
    }

    public static int damage(net.minecraft.unmapped.C_88708284 stack) {
        return stack.m_30227787();
    }

    public static int maxDamage(net.minecraft.unmapped.C_88708284 stack) {
        return stack.m_74550539();
    }

    public static boolean isDamageable(net.minecraft.unmapped.C_88708284 stack) {
        return stack.m_47232453();
    }

    public static net.minecraft.unmapped.C_88708284 copy(net.minecraft.unmapped.C_88708284 stack) {
        return stack.m_73216943();
    }

    public static int itemId(net.minecraft.unmapped.C_98888256 item) {
        return item.f_57562535;
    }

    /**
     * A null item also gives -1, because instanceof is false for null.
     */
    public static int armorType(@Nullable net.minecraft.unmapped.C_98888256 item) {
        // -1 when the item is not armor.
        return item instanceof net.minecraft.unmapped.C_97645581 armor ? armor.f_17168120 : -1;
    }

    /**
     * Data compound attached to the stack, created if it does not exist yet.
     */
    public static net.minecraft.unmapped.C_74087615 stackNbt(net.minecraft.unmapped.C_88708284 stack) {
        // This cast only succeeds if the stack object implements AzItemStackDataHolder at run
        // time; otherwise it throws ClassCastException. The call may attach a new compound, so
        // reading through it can change the stack.
        return ((mod.azure.azurelib.util.AzItemStackDataHolder) (Object) stack)
            .azurelib$getOrCreateData();
    }

    /**
     * Read-only counterpart to {@link #stackNbt(net.minecraft.unmapped.C_88708284)} — returns the
     * stack's data compound without creating it, or {@code null} when the stack has none.
     */
    @Nullable
    public static net.minecraft.unmapped.C_74087615 stackNbtOrNull(net.minecraft.unmapped.C_88708284 stack) {
        // Read paths should prefer this method so that stacks without data do not gain an empty
        // compound just from being inspected.
        return ((mod.azure.azurelib.util.AzItemStackDataHolder) (Object) stack)
            .azurelib$getDataOrNull();
    }

    public static boolean nbtHas(net.minecraft.unmapped.C_74087615 nbt, String key) {
        return nbt.m_97612750(key);
    }

    public static long nbtGetLong(net.minecraft.unmapped.C_74087615 nbt, String key) {
        return nbt.m_76179339(key);
    }

    public static void nbtPutLong(net.minecraft.unmapped.C_74087615 nbt, String key, long value) {
        nbt.m_94086206(key, value);
    }

    public static net.minecraft.unmapped.C_74087615 nbtGetCompound(net.minecraft.unmapped.C_74087615 nbt, String key) {
        return nbt.m_81819352(key);
    }

    public static void nbtPutCompound(net.minecraft.unmapped.C_74087615 nbt, String key, net.minecraft.unmapped.C_74087615 value) {
        nbt.m_21770494(key, value);
    }

    /**
     * As with armorType, both a null item and a non-armor item give -1.
     */
    public static int armorTextureIndex(@Nullable net.minecraft.unmapped.C_98888256 item) {
        // -1 when the item is not armor.
        return item instanceof net.minecraft.unmapped.C_97645581 armor ? armor.f_72730172 : -1;
    }

    public static int blockId(net.minecraft.unmapped.C_81592558 block) {
        // This overload takes a block object rather than world coordinates and reads the id
        // straight from it.
        return block.f_84602679;
    }

    public static boolean isHandheld(@Nullable net.minecraft.unmapped.C_98888256 item) {
        // A null item returns false without calling the item; isHandheldRod follows the same rule.
        return item != null && item.m_13425626();
    }

    public static boolean isHandheldRod(@Nullable net.minecraft.unmapped.C_98888256 item) {
        return item != null && item.m_49298884();
    }

    public static net.minecraft.unmapped.C_88708284 itemEntityStack(net.minecraft.unmapped.C_06774341 entity) {
        return entity.f_15367317;
    }

    public static float itemEntityHoverStart(net.minecraft.unmapped.C_06774341 entity) {
        return entity.f_66400805;
    }

    // ===== Entity / geometry facades =====

    /**
     * World-space bounding box of {@code e}.
     */
    public static net.minecraft.unmapped.C_82690114 boundingBox(net.minecraft.unmapped.C_42232651 e) {
        return e.f_00583773;
    }

    public static net.minecraft.unmapped.C_82690114 box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new net.minecraft.unmapped.C_82690114(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static net.minecraft.unmapped.C_94584382 vec(double x, double y, double z) {
        return new net.minecraft.unmapped.C_94584382(x, y, z);
    }

    public static net.minecraft.unmapped.C_24654288 hitResult(net.minecraft.unmapped.C_94584382 pos) {
        // Only pos comes from the caller; the four leading arguments are always 0, 0, 0 and 1.
        return new net.minecraft.unmapped.C_24654288(0, 0, 0, 1, pos);
    }

    /**
     * Clips the segment {@code from -> to} against {@code box}; {@code null} when it misses.
     */
    @Nullable
    public static net.minecraft.unmapped.C_24654288 clipBox(net.minecraft.unmapped.C_82690114 box, net.minecraft.unmapped.C_94584382 from, net.minecraft.unmapped.C_94584382 to) {
        // The result comes straight from the box's own clip method, so whether the segment
        // endpoints count as hits depends on that method.
        return box.m_06512568(from, to);
    }

    public static boolean boxContains(net.minecraft.unmapped.C_82690114 box, net.minecraft.unmapped.C_94584382 point) {
        return box.m_95858943(point);
    }

    // ===== Entity-shape helpers =====

    /**
     * Squared 3-D distance between two entities.
     */
    public static double distanceSq(net.minecraft.unmapped.C_42232651 a, net.minecraft.unmapped.C_42232651 b) {
        // Positions are current coordinates, not the prev or last-tick ones, and no partial-tick
        // interpolation is applied.
        double dx = x(a) - x(b);
        double dy = y(a) - y(b);
        double dz = z(a) - z(b);
        // No square root is taken, so callers must compare the result against squared thresholds.
        // Entities 3 apart on x and 4 apart on z give 25, which is distance 5.
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Registered name of the given entity's type, {@code "player"} for players,
     * or {@code null} when the entity class is not registered.
     */
    @Nullable
    public static String entityTypeName(net.minecraft.unmapped.C_42232651 entity) {
        // Players are named before the registry is consulted, so player classes never reach the
        // map lookup.
        if (entity instanceof net.minecraft.unmapped.C_40996800) return "player";
        // Looked up through the entity registry's class-to-name map.
        String name = mod.azure.azurelib.mixins.accessor.EntityRegistryAccessor
            .azurelib$getClassToName()
            .get(entity.getClass());
        // The map is queried with the exact runtime class, so a subclass that is not itself in the
        // map yields null even if its parent is.
        return name;
    }

    /**
     * Player name for players, otherwise the entity's type name.
     */
    @Nullable
    public static String displayName(net.minecraft.unmapped.C_42232651 entity) {
        // Players return their name field, which is not checked for null here.
        if (entity instanceof net.minecraft.unmapped.C_40996800 player) return player.f_59008391;
        return entityTypeName(entity);
    }

    /**
     * No attack target is tracked; always {@code null}.
     */
    @Nullable
    public static net.minecraft.unmapped.C_42232651 attackTarget(net.minecraft.unmapped.C_42232651 entity) {
        // The argument is ignored, so callers always see no target.
        return null;
    }

    /**
     * Item translation key with a leading {@code "item."} / {@code "tile."} prefix stripped.
     */
    @Nullable
    public static String itemKey(@Nullable net.minecraft.unmapped.C_98888256 item) {
        if (item == null) return null;
        // A null translation key returns null rather than throwing.
        String key = item.m_27822537();
        if (key == null) return null;
        int dot = key.indexOf('.');
        // Only these two prefixes are stripped, and only up to the first dot, which is always
        // index 4 for them. "item.sword.iron" becomes "sword.iron", while "block.stone" and a key
        // with no dot are returned unchanged.
        if (dot >= 0 && (key.startsWith("item.") || key.startsWith("tile.")))
            return key.substring(dot + 1);
        return key;
    }
}
