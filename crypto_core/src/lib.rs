//! crypto_core: the native library behind the UniFFI (contract version 29) Kotlin bindings in
//! com.bravovo.crypto, written by hand on top of OpenSSL. It exports the functions UniffiLib.kt
//! declares and speaks UniFFI's wire format (big-endian; byte arrays and strings as i32 length +
//! bytes; enums and error variants as an i32 index counted from 1). Keys never cross the FFI:
//! they stay in a process-wide table and the caller gets u64 handles.

use std::collections::HashMap;
use std::mem::ManuallyDrop;
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::{LazyLock, Mutex};

use openssl::md::Md;
use openssl::pkey::{Id, PKey, Private};
use openssl::pkey_ctx::PkeyCtx;
use openssl::rand::rand_bytes;
use openssl::sha::{sha256, sha512};
use openssl::sign::{Signer, Verifier};
use openssl::symm::{decrypt_aead, encrypt_aead, Cipher};

const NONCE_LEN: usize = 12;
const TAG_LEN: usize = 16;
const KEY_LEN: usize = 32;

// ---------------------------------------------------------------------------------------------
// FFI types and plumbing
// ---------------------------------------------------------------------------------------------

/// A byte buffer owned by this library. Kotlin gets it from rustbuffer_alloc, and whoever
/// receives one owns it: argument buffers are freed here, result buffers by Kotlin through
/// ffi_crypto_core_rustbuffer_free.
#[repr(C)]
pub struct RustBuffer {
    capacity: u64,
    len: u64,
    data: *mut u8,
}

impl RustBuffer {
    fn from_vec(v: Vec<u8>) -> Self {
        let mut v = ManuallyDrop::new(v);
        RustBuffer {
            capacity: v.capacity() as u64,
            len: v.len() as u64,
            data: v.as_mut_ptr(),
        }
    }

    fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        // Every non-null buffer was made by from_vec, so these are a Vec's own parts.
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
}

/// Returned, unused, alongside an error or panic status.
impl Default for RustBuffer {
    fn default() -> Self {
        RustBuffer {
            capacity: 0,
            len: 0,
            data: std::ptr::null_mut(),
        }
    }
}

#[repr(C)]
pub struct ForeignBytes {
    len: i32,
    data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    code: i8,
    error_buf: RustBuffer,
}

/// Runs `f` and reports its outcome through `status` (left untouched on success): code 1 with
/// a serialized CryptoError, or code 2 with the panic message as UTF-8 bytes. No panic leaves.
fn rust_call<T: Default>(
    status: &mut RustCallStatus,
    f: impl FnOnce() -> Result<T, CryptoError>,
) -> T {
    match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(value)) => value,
        Ok(Err(error)) => {
            status.code = 1;
            status.error_buf = RustBuffer::from_vec(error.serialize());
            T::default()
        }
        Err(panic) => {
            let message = match panic.downcast_ref::<&str>() {
                Some(s) => s.to_string(),
                None => panic.downcast_ref::<String>().cloned().unwrap_or_default(),
            };
            status.code = 2;
            status.error_buf = RustBuffer::from_vec(message.into_bytes());
            T::default()
        }
    }
}

fn put_bytes(out: &mut Vec<u8>, bytes: &[u8]) {
    out.extend_from_slice(&(bytes.len() as i32).to_be_bytes());
    out.extend_from_slice(bytes);
}

/// Lifts a ByteArray argument (i32 length + bytes) and frees its buffer.
fn lift_bytes(buf: RustBuffer) -> Vec<u8> {
    let mut v = buf.into_vec();
    let len = v
        .get(..4)
        .map(|p| i32::from_be_bytes(p.try_into().unwrap()));
    assert!(
        len.is_some_and(|n| n >= 0 && v.len() == 4 + n as usize),
        "malformed ByteArray buffer"
    );
    v.drain(..4);
    v
}

fn lower_bytes(bytes: &[u8]) -> RustBuffer {
    let mut out = Vec::with_capacity(4 + bytes.len());
    put_bytes(&mut out, bytes);
    RustBuffer::from_vec(out)
}

// ---------------------------------------------------------------------------------------------
// Errors, key types and the key table
// ---------------------------------------------------------------------------------------------

/// CryptoException as the Kotlin side lifts it. The wire index is the variant's position in
/// CryptoException.kt; HashException (2) is never raised here.
enum CryptoError {
    KeyGeneration(String),
    Signing(String),
    Verification,
    Derivation(String),
    Authentication,
    InvalidKeyHandle(u64),
}

impl CryptoError {
    fn serialize(&self) -> Vec<u8> {
        let index: i32 = match self {
            CryptoError::KeyGeneration(_) => 1,
            CryptoError::Signing(_) => 3,
            CryptoError::Verification => 4,
            CryptoError::Derivation(_) => 5,
            CryptoError::Authentication => 6,
            CryptoError::InvalidKeyHandle(_) => 7,
        };
        let mut out = index.to_be_bytes().to_vec();
        match self {
            CryptoError::KeyGeneration(reason)
            | CryptoError::Signing(reason)
            | CryptoError::Derivation(reason) => put_bytes(&mut out, reason.as_bytes()),
            CryptoError::InvalidKeyHandle(handle) => out.extend_from_slice(&handle.to_be_bytes()),
            CryptoError::Verification | CryptoError::Authentication => {}
        }
        out
    }
}

/// KeyType in KeyType.kt order: wire index 1, 2, 3.
#[derive(Clone, Copy, Debug)]
enum KeyType {
    Aes256Gcm,
    ChaCha20Poly1305,
    Ed25519Signing,
}

/// Lifts a KeyType argument and frees its buffer.
fn lift_key_type(buf: RustBuffer) -> KeyType {
    match buf.into_vec()[..] {
        [0, 0, 0, 1] => KeyType::Aes256Gcm,
        [0, 0, 0, 2] => KeyType::ChaCha20Poly1305,
        [0, 0, 0, 3] => KeyType::Ed25519Signing,
        _ => panic!("invalid KeyType buffer"),
    }
}

#[derive(Clone)]
enum Key {
    Aes256Gcm(Vec<u8>),
    ChaCha20Poly1305(Vec<u8>),
    Ed25519(PKey<Private>),
}

/// Handles count up from 1 and are never reused; they stay below 2^53 so JS numbers hold them.
struct KeyTable {
    next: u64,
    keys: HashMap<u64, Key>,
}

static KEYS: LazyLock<Mutex<KeyTable>> = LazyLock::new(|| {
    Mutex::new(KeyTable {
        next: 1,
        keys: HashMap::new(),
    })
});

fn store(key: Key) -> Result<u64, CryptoError> {
    let mut table = KEYS.lock().unwrap();
    let handle = table.next;
    if handle >= 1 << 53 {
        return Err(CryptoError::KeyGeneration("key handles exhausted".into()));
    }
    table.next += 1;
    table.keys.insert(handle, key);
    Ok(handle)
}

fn lookup(handle: u64) -> Result<Key, CryptoError> {
    KEYS.lock()
        .unwrap()
        .keys
        .get(&handle)
        .cloned()
        .ok_or(CryptoError::InvalidKeyHandle(handle))
}

fn make_key(key_type: KeyType, bytes: Vec<u8>) -> Result<Key, openssl::error::ErrorStack> {
    Ok(match key_type {
        KeyType::Aes256Gcm => Key::Aes256Gcm(bytes),
        KeyType::ChaCha20Poly1305 => Key::ChaCha20Poly1305(bytes),
        KeyType::Ed25519Signing => {
            Key::Ed25519(PKey::private_key_from_raw_bytes(&bytes, Id::ED25519)?)
        }
    })
}

/// The key material behind `handle` if it is a key for `cipher`, else InvalidKeyHandle.
fn aead_key(handle: u64, cipher: KeyType) -> Result<Vec<u8>, CryptoError> {
    match (lookup(handle)?, cipher) {
        (Key::Aes256Gcm(k), KeyType::Aes256Gcm)
        | (Key::ChaCha20Poly1305(k), KeyType::ChaCha20Poly1305) => Ok(k),
        _ => Err(CryptoError::InvalidKeyHandle(handle)),
    }
}

fn ed25519_key(handle: u64) -> Result<PKey<Private>, CryptoError> {
    match lookup(handle)? {
        Key::Ed25519(k) => Ok(k),
        _ => Err(CryptoError::InvalidKeyHandle(handle)),
    }
}

// ---------------------------------------------------------------------------------------------
// Crypto
// ---------------------------------------------------------------------------------------------

fn openssl_cipher(cipher: KeyType) -> Cipher {
    match cipher {
        KeyType::ChaCha20Poly1305 => Cipher::chacha20_poly1305(),
        _ => Cipher::aes_256_gcm(),
    }
}

fn generate(key_type: KeyType) -> Result<u64, CryptoError> {
    let key = match key_type {
        KeyType::Ed25519Signing => PKey::generate_ed25519().map(Key::Ed25519),
        _ => {
            let mut bytes = vec![0u8; KEY_LEN];
            rand_bytes(&mut bytes).and_then(|_| make_key(key_type, bytes))
        }
    };
    store(key.map_err(|e| CryptoError::KeyGeneration(e.to_string()))?)
}

/// nonce (12) || ciphertext || tag (16). OpenSSL failing here has no CryptoError variant, so it
/// is reported as a panic.
fn seal(
    handle: u64,
    cipher: KeyType,
    plaintext: RustBuffer,
    aad: RustBuffer,
) -> Result<RustBuffer, CryptoError> {
    let (plaintext, aad) = (lift_bytes(plaintext), lift_bytes(aad));
    let key = aead_key(handle, cipher)?;
    let mut nonce = [0u8; NONCE_LEN];
    let mut tag = [0u8; TAG_LEN];
    rand_bytes(&mut nonce).expect("random nonce");
    let ciphertext = encrypt_aead(
        openssl_cipher(cipher),
        &key,
        Some(&nonce),
        &aad,
        &plaintext,
        &mut tag,
    )
    .expect("AEAD encryption");
    Ok(lower_bytes(&[&nonce[..], &ciphertext, &tag].concat()))
}

fn open(
    handle: u64,
    cipher: KeyType,
    sealed: RustBuffer,
    aad: RustBuffer,
) -> Result<RustBuffer, CryptoError> {
    let (sealed, aad) = (lift_bytes(sealed), lift_bytes(aad));
    let key = aead_key(handle, cipher)?;
    if sealed.len() < NONCE_LEN + TAG_LEN {
        return Err(CryptoError::Authentication);
    }
    let (nonce, rest) = sealed.split_at(NONCE_LEN);
    let (ciphertext, tag) = rest.split_at(rest.len() - TAG_LEN);
    let plaintext = decrypt_aead(
        openssl_cipher(cipher),
        &key,
        Some(nonce),
        &aad,
        ciphertext,
        tag,
    )
    .map_err(|_| CryptoError::Authentication)?;
    Ok(lower_bytes(&plaintext))
}

/// HKDF-SHA256 (RFC 5869) through OpenSSL's HKDF key-derivation context.
fn hkdf_sha256(
    ikm: &[u8],
    salt: &[u8],
    info: &[u8],
    out: &mut [u8],
) -> Result<(), openssl::error::ErrorStack> {
    let mut ctx = PkeyCtx::new_id(Id::HKDF)?;
    ctx.derive_init()?;
    ctx.set_hkdf_md(Md::sha256())?;
    ctx.set_hkdf_key(ikm)?;
    ctx.set_hkdf_salt(salt)?;
    ctx.add_hkdf_info(info)?;
    ctx.derive(Some(out))?;
    Ok(())
}

// ---------------------------------------------------------------------------------------------
// Exported functions
// ---------------------------------------------------------------------------------------------

#[no_mangle]
pub extern "C" fn ffi_crypto_core_uniffi_contract_version() -> u32 {
    29
}

macro_rules! checksums {
    ($($name:ident = $value:literal;)*) => {
        $(#[no_mangle] pub extern "C" fn $name() -> u16 { $value })*
    };
}

// The values uniffiCheckApiChecksums in Crypto_core.kt expects.
checksums! {
    uniffi_crypto_core_checksum_func_decrypt_aes_gcm = 44715;
    uniffi_crypto_core_checksum_func_decrypt_chacha20 = 9586;
    uniffi_crypto_core_checksum_func_derive_key_hkdf = 44953;
    uniffi_crypto_core_checksum_func_encrypt_aes_gcm = 8415;
    uniffi_crypto_core_checksum_func_encrypt_chacha20 = 4406;
    uniffi_crypto_core_checksum_func_generate_ed25519_keypair = 28860;
    uniffi_crypto_core_checksum_func_generate_key = 63565;
    uniffi_crypto_core_checksum_func_get_public_key = 23160;
    uniffi_crypto_core_checksum_func_hash_sha256 = 10217;
    uniffi_crypto_core_checksum_func_hash_sha512 = 39389;
    uniffi_crypto_core_checksum_func_recommended_aead = 28387;
    uniffi_crypto_core_checksum_func_release_key = 11412;
    uniffi_crypto_core_checksum_func_sign_ed25519 = 12998;
    uniffi_crypto_core_checksum_func_verify_ed25519 = 18238;
}

#[no_mangle]
pub extern "C" fn ffi_crypto_core_rustbuffer_alloc(
    size: u64,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        Ok(RustBuffer::from_vec(vec![0u8; size as usize]))
    })
}

#[no_mangle]
pub extern "C" fn ffi_crypto_core_rustbuffer_from_bytes(
    bytes: ForeignBytes,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        let slice = if bytes.data.is_null() || bytes.len <= 0 {
            &[][..]
        } else {
            unsafe { std::slice::from_raw_parts(bytes.data, bytes.len as usize) }
        };
        Ok(RustBuffer::from_vec(slice.to_vec()))
    })
}

#[no_mangle]
pub extern "C" fn ffi_crypto_core_rustbuffer_free(buf: RustBuffer, status: &mut RustCallStatus) {
    rust_call(status, || {
        drop(buf.into_vec());
        Ok(())
    })
}

#[no_mangle]
pub extern "C" fn ffi_crypto_core_rustbuffer_reserve(
    buf: RustBuffer,
    additional: u64,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        let mut v = buf.into_vec();
        v.reserve(additional as usize);
        Ok(RustBuffer::from_vec(v))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_generate_key(
    algorithm: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    rust_call(status, || generate(lift_key_type(algorithm)))
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_generate_ed25519_keypair(
    status: &mut RustCallStatus,
) -> u64 {
    rust_call(status, || generate(KeyType::Ed25519Signing))
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_derive_key_hkdf(
    input_key_material: RustBuffer,
    salt: RustBuffer,
    info: RustBuffer,
    output_length: u32,
    key_type: RustBuffer,
    status: &mut RustCallStatus,
) -> u64 {
    rust_call(status, || {
        let (ikm, salt, info) = (
            lift_bytes(input_key_material),
            lift_bytes(salt),
            lift_bytes(info),
        );
        let key_type = lift_key_type(key_type);
        if output_length as usize != KEY_LEN {
            return Err(CryptoError::Derivation(format!(
                "{key_type:?} keys are {KEY_LEN} bytes, not {output_length}"
            )));
        }
        let mut okm = vec![0u8; KEY_LEN];
        let key = hkdf_sha256(&ikm, &salt, &info, &mut okm)
            .and_then(|_| make_key(key_type, okm))
            .map_err(|e| CryptoError::Derivation(e.to_string()))?;
        store(key)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_encrypt_aes_gcm(
    key_handle: u64,
    plaintext: RustBuffer,
    aad: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        seal(key_handle, KeyType::Aes256Gcm, plaintext, aad)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_decrypt_aes_gcm(
    key_handle: u64,
    sealed_data: RustBuffer,
    aad: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        open(key_handle, KeyType::Aes256Gcm, sealed_data, aad)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_encrypt_chacha20(
    key_handle: u64,
    plaintext: RustBuffer,
    aad: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        seal(key_handle, KeyType::ChaCha20Poly1305, plaintext, aad)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_decrypt_chacha20(
    key_handle: u64,
    sealed_data: RustBuffer,
    aad: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        open(key_handle, KeyType::ChaCha20Poly1305, sealed_data, aad)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_sign_ed25519(
    key_handle: u64,
    message: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        let message = lift_bytes(message);
        let key = ed25519_key(key_handle)?;
        let signature = Signer::new_without_digest(&key)
            .and_then(|mut signer| signer.sign_oneshot_to_vec(&message))
            .map_err(|e| CryptoError::Signing(e.to_string()))?;
        Ok(lower_bytes(&signature))
    })
}

/// The raw public key of an Ed25519 handle. OpenSSL failing here has no CryptoError variant,
/// so it is reported as a panic.
#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_get_public_key(
    key_handle: u64,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        let public_key = ed25519_key(key_handle)?
            .raw_public_key()
            .expect("raw Ed25519 public key");
        Ok(lower_bytes(&public_key))
    })
}

/// Returns 1 for a matching signature and 0 for any other well-formed one.
#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_verify_ed25519(
    public_key_bytes: RustBuffer,
    message: RustBuffer,
    signature_bytes: RustBuffer,
    status: &mut RustCallStatus,
) -> i8 {
    rust_call(status, || {
        let (public_key, message, signature) = (
            lift_bytes(public_key_bytes),
            lift_bytes(message),
            lift_bytes(signature_bytes),
        );
        if public_key.len() != 32 || signature.len() != 64 {
            return Err(CryptoError::Verification);
        }
        let valid = PKey::public_key_from_raw_bytes(&public_key, Id::ED25519)
            .and_then(|key| {
                Verifier::new_without_digest(&key)?.verify_oneshot(&signature, &message)
            })
            .map_err(|_| CryptoError::Verification)?;
        Ok(valid as i8)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_hash_sha256(
    data: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || Ok(lower_bytes(&sha256(&lift_bytes(data)))))
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_hash_sha512(
    data: RustBuffer,
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || Ok(lower_bytes(&sha512(&lift_bytes(data)))))
}

/// AeadAlgorithm.AES256_GCM, wire index 1.
#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_recommended_aead(
    status: &mut RustCallStatus,
) -> RustBuffer {
    rust_call(status, || {
        Ok(RustBuffer::from_vec(1i32.to_be_bytes().to_vec()))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_crypto_core_fn_func_release_key(handle: u64, status: &mut RustCallStatus) {
    rust_call(status, || {
        KEYS.lock()
            .unwrap()
            .keys
            .remove(&handle)
            .map(drop)
            .ok_or(CryptoError::InvalidKeyHandle(handle))
    })
}
