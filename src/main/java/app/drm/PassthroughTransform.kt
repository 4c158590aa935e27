package app.drm

/** The TransformStep that changes nothing; the book readers build their decryptors with it. */
class PassthroughTransform : TransformStep
