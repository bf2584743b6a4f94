package dyy.volley.entity;

/**
 * Nested "registtime" object of Topuser; no caller reads its fields.
 */
public class CampusRegisttime {
}
