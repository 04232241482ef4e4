/* Stand-in for the game's client (the host cannot be had): the one instance, its world, its player and the integrated server's world. */
package net.minecraft.unmapped;

public class C_58204761 {
    public static C_58204761 f_65920374 = new C_58204761();
    public C_64041439 f_13402845;
    public C_40996800 f_80625371;
    public C_64041439 f_55120398;
    /** The held-item renderer, the entity render dispatcher and the GUI item renderer. */
    public C_35412243 f_71926340 = new C_35412243();
    public C_49172603 f_24390817 = new C_49172603();
    public C_83651072 f_86025143 = new C_83651072();
}
