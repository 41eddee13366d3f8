// Stand-in for the ColorSheet library, which no registry here serves: Home only constructs one
// and calls nothing on it, so this is an empty class with a public no-arg constructor.
package dev.sasikanth.colorsheet;

public class ColorSheet {

    public ColorSheet() {
    }
}
