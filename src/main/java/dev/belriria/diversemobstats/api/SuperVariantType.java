/*
 * Category values returned by getSuperVariant, with NONE meaning the entity is not a super.
 */
package dev.belriria.diversemobstats.api;

public enum SuperVariantType {
	NONE,
	ZOMBIE,
	SPIDER,
	GENERIC
}
