package unnamed;

/** Describes a load's result; timing listeners are handed it. */
public class ResultInfo {
}
