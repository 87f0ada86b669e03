/*
 * Declares Fabric array-backed events for other mods to hook the trait lifecycle: generation,
 * inheritance from two parents, copying on conversion, size application and super creation. Each
 * invoker calls the registered listeners one by one in a loop. Every callback returns void, so a
 * listener can react to the mob it is given but cannot cancel the step or return a replacement
 * value through the event.
 */
package dev.belriria.diversemobstats.api;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.Mob;

public final class DiverseMobStatsEvents {
	private DiverseMobStatsEvents() {
	}

	public static final Event<TraitsGenerated> TRAITS_GENERATED = EventFactory.createArrayBacked(TraitsGenerated.class, listeners ->
		mob -> {
			for (TraitsGenerated listener : listeners) {
				listener.onTraitsGenerated(mob);
			}
		});

	/**
	 * Both parents are passed along with the child, so a listener can compare the child's
	 * inherited traits with either parent.
	 */
	public static final Event<TraitsInherited> TRAITS_INHERITED = EventFactory.createArrayBacked(TraitsInherited.class, listeners ->
		(parentA, parentB, child) -> {
			for (TraitsInherited listener : listeners) {
				listener.onTraitsInherited(parentA, parentB, child);
			}
		});

	public static final Event<TraitsCopied> TRAITS_COPIED = EventFactory.createArrayBacked(TraitsCopied.class, listeners ->
		(previous, converted) -> {
			for (TraitsCopied listener : listeners) {
				listener.onTraitsCopied(previous, converted);
			}
		});

	/**
	 * Listeners receive the final effective scale as a float alongside the mob, so they do not
	 * need to read the SCALE attribute themselves.
	 */
	public static final Event<SizeApplied> SIZE_APPLIED = EventFactory.createArrayBacked(SizeApplied.class, listeners ->
		(mob, effectiveScale) -> {
			for (SizeApplied listener : listeners) {
				listener.onSizeApplied(mob, effectiveScale);
			}
		});

	/**
	 * Carries the variant category with the mob, using the same SuperVariantType values that
	 * DiverseMobStatsApi.getSuperVariant returns.
	 */
	public static final Event<SuperGenerated> SUPER_GENERATED = EventFactory.createArrayBacked(SuperGenerated.class, listeners ->
		(mob, type) -> {
			for (SuperGenerated listener : listeners) {
				listener.onSuperGenerated(mob, type);
			}
		});

	@FunctionalInterface
	public interface TraitsGenerated { void onTraitsGenerated(Mob mob); }

	@FunctionalInterface
	public interface TraitsInherited { void onTraitsInherited(Mob parentA, Mob parentB, Mob child); }

	@FunctionalInterface
	public interface TraitsCopied { void onTraitsCopied(Mob previous, Mob converted); }

	@FunctionalInterface
	public interface SizeApplied { void onSizeApplied(Mob mob, float effectiveScale); }

	@FunctionalInterface
	public interface SuperGenerated { void onSuperGenerated(Mob mob, SuperVariantType type); }
}
