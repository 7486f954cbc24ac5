/*
 * Passes each class_1297 instance, not only golems, to CopperGolemHandler.processTick once per
 * tick.
 */
package alnoria.smartercoppergolem.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.smartercoppergolem.CopperGolemHandler;

/**
 * class_1297#method_5773() はエンティティの1ティックごとの処理を行います。
 * ここに介入し、ティックの最後に CopperGolemHandler の処理を呼び出します。
 */
@Mixin(class_1297.class)
public abstract class EntityTickMixin {

	@Inject(method = "method_5773()V", at = @At("TAIL"))
	private void smarterCopperGolem_onTick(CallbackInfo ci) {
		// Casting through Object is required because the compiler types this as EntityTickMixin;
		// at runtime the mixin is merged into class_1297, so the cast succeeds.
		CopperGolemHandler.processTick((class_1297) (Object) this);
	}
}
