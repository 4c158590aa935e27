package app.drm

/**
 * A step a ContentDecryptor is built with; the decryptor keeps it as [ContentDecryptor.transform]
 * and nothing calls it yet.
 */
interface TransformStep
